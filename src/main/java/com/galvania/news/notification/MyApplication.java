package com.galvania.news.notification;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.galvania.news.utils.SharedObjects;
import com.onesignal.OneSignal;

/**
 * The application: keeps its context for code outside activities, puts the saved dark mode in
 * force and registers the OneSignal notification opened handler.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        SharedObjects sharedObjects = new SharedObjects(this);
        AppCompatDelegate.setDefaultNightMode(sharedObjects.preferencesEditor.getBoolean("DARK_MODE")
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();
    }
}
