/*
 * Checks the settings screen inside HomePageActivity. The dark mode and push switches each change
 * app state and save their choice in the "settings" preferences, read back here as DARK_MODE and
 * NOTIFICATION. The FAQ row swaps fragments in fl_container. openSettings reopens the screen
 * before every read, so each check sees a switch as a newly opened screen sets it. resumed finds
 * the activity again after night mode has recreated it.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.galvania.news.Home.HomePageActivity;
import com.galvania.news.Setting.FAQFragment;
import com.galvania.news.Setting.SettingFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends Harness {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * These are the preferences the app saves its switches to; the tests only read them.
     */
    private final SharedPreferences saved = app.getSharedPreferences("settings", Context.MODE_PRIVATE);

    private static Switch openSettings(HomePageActivity activity, int switchId) {
        open(activity, R.id.btn_settings);
        return activity.findViewById(switchId);
    }

    /** Night mode recreates the activity: this is the one in front now. */
    private static HomePageActivity resumed() {
        // The lookup takes the first activity in the RESUMED stage. iterator().next() throws if
        // none is resumed yet.
        waitUntil(() -> true);
        return (HomePageActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    @Test
    public void darkModeSwitchSetsNightModeAppWideAndIsSaved() {
        // Night mode is a process-wide default on AppCompatDelegate, so the check reads its static
        // getter rather than the activity.
        openSettings(launch(launchIntent()).get(), R.id.swDarkMode).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(saved.getBoolean("DARK_MODE", false));

        // The click recreated the activity, so settings must be opened on the one now resumed, not
        // on the launched one.
        Switch darkMode = openSettings(resumed(), R.id.swDarkMode);
        assertTrue(darkMode.isChecked());
        darkMode.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(saved.getBoolean("DARK_MODE", true));
        assertFalse(openSettings(resumed(), R.id.swDarkMode).isChecked());
    }

    @Test
    public void pushSwitchSubscribesOrDeletesTheInstanceIdAndIsSaved() {
        HomePageActivity activity = launch(launchIntent()).get();
        // The subscribed flag lives in a separate preferences file named OneSignal, not in the
        // app's settings.
        SharedPreferences oneSignal = app.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        Switch push = openSettings(activity, R.id.pushswitch);
        push.performClick();
        assertTrue(oneSignal.getBoolean("subscribed", false));
        assertTrue(saved.getBoolean("NOTIFICATION", false));
        assertTrue(openSettings(activity, R.id.pushswitch).isChecked());

        // The token is read before switching off. Deleting the instance id gives a new token on
        // the next getToken, and the wait below also covers deletion that finishes after the click
        // returns.
        String token = FirebaseInstanceId.getInstance().getToken();
        push = openSettings(activity, R.id.pushswitch);
        push.performClick();
        waitUntil(() -> !token.equals(FirebaseInstanceId.getInstance().getToken()));
        assertFalse(oneSignal.getBoolean("subscribed", true));
        assertFalse(saved.getBoolean("NOTIFICATION", true));
        assertFalse(openSettings(activity, R.id.pushswitch).isChecked());

        // Opened without REORDER_TO_FRONT, turning push on again only saves it.
        push = openSettings(activity, R.id.pushswitch);
        // From off, three clicks go on, off, on, so NOTIFICATION ends saved as true.
        push.performClick();
        push.performClick();
        push.performClick();
        // This activity was started without REORDER_TO_FRONT, so turning push back on keeps it
        // running.
        assertFalse(activity.isFinishing());
        assertTrue(saved.getBoolean("NOTIFICATION", false));
    }

    @Test
    public void pushOnAgainFinishesAnActivityBroughtToFront() {
        Intent intent = launchIntent().addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        HomePageActivity activity = launch(intent).get();
        Switch push = openSettings(activity, R.id.pushswitch);
        // The first click turns push on and the second turns it off; neither finishes the
        // activity.
        push.performClick();
        push.performClick();
        assertFalse(activity.isFinishing());
        push.performClick();
        // The third click turns push on again, and for an activity brought to front this finishes
        // it while still saving the choice.
        assertTrue(activity.isFinishing());
        assertTrue(saved.getBoolean("NOTIFICATION", false));
    }

    @Test
    public void faqRowOpensFaqAndBackReturnsToSettings() {
        HomePageActivity activity = launch(launchIntent()).get();
        open(activity, R.id.btn_settings);
        activity.findViewById(R.id.linfaq).performClick();
        // The always-true wait serves only to let the fragment transaction finish before
        // fl_container is read.
        waitUntil(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof FAQFragment);
        assertNotEquals(null, activity.findViewById(R.id.fl_container));
        // Back must bring SettingFragment back into the container instead of leaving the activity.
        activity.onBackPressed();
        waitUntil(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SettingFragment);
    }
}
