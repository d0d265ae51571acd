/*
 * Checks app start. The launcher intent resolves to HomePageActivity, running under MyApplication
 * with live results in its container, and the saved DARK_MODE flag decides the night mode that
 * MyApplication.onCreate sets.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.galvania.news.Home.HomePageActivity;
import com.galvania.news.election.LiveResultFragment;
import com.galvania.news.notification.MyApplication;
import com.galvania.news.utils.SharedObjects;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends Harness {

    @Test
    public void launcherOpensHomeWithLiveResults() {
        Intent launch = launchIntent();
        assertEquals(HomePageActivity.class.getName(), launch.getComponent().getClassName());
        HomePageActivity activity = launch(launch).get();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof LiveResultFragment);
    }

    @Test
    public void savedDarkModeIsInForceAtNextStart() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Precondition: the flag is still unset, which reads as false and gives MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        new SharedObjects(app).preferencesEditor.setBoolean("DARK_MODE", true);
        // Calling onCreate again acts as the next start, which rereads the saved flag.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
