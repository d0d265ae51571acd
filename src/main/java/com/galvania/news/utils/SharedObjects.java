/*
 * Wraps the private "settings" preferences file for boolean flags. It also keeps the application
 * context in a static field, which each construction sets, so that static callers such as
 * RestClient can reach resources.
 */
package com.galvania.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (DARK_MODE, NOTIFICATION) in one SharedPreferences file, and the app's
 * context for code that runs outside an activity.
 */
public class SharedObjects {
    private static Context context;
    public PreferencesEditor preferencesEditor;

    public SharedObjects(Context context) {
        SharedObjects.context = context.getApplicationContext();
        preferencesEditor = new PreferencesEditor(
                context.getSharedPreferences("settings", Context.MODE_PRIVATE));
    }

    /**
     * Null until the first SharedObjects is constructed; MyApplication builds one in its onCreate.
     */
    public static Context getContext() {
        return context;
    }

    public static class PreferencesEditor {
        private final SharedPreferences preferences;

        PreferencesEditor(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean getBoolean(String key) {
            // A key never saved reads as false.
            return preferences.getBoolean(key, false);
        }

        public void setBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
