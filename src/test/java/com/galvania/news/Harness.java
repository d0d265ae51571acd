package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvania.news.Home.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the tests share: starting the app as Android does, and waiting for answers from other threads.
 * Activities started in a test are destroyed after it, as AppCompat keeps every live one for night
 * mode changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public abstract class Harness {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** The stand-in for the app's servers, where a test started it. */
    protected StandInServer server;

    /** What escaped a thread of the app: on a device, a crash. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void catchCrashes() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    protected void startServer() throws IOException {
        server = new StandInServer(StandInServer.PORT);
    }

    @After
    public void stopAll() {
        for (ActivityController<?> activity : STARTED) {
            activity.close();
        }
        STARTED.clear();
        if (server != null) {
            server.stop();
        }
        assertEquals("[]", crashes.toString());
    }

    /** The launcher's intent for this package, as the home screen sends it. */
    public static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static ActivityController<HomePageActivity> launch(Intent intent) {
        return started(Robolectric.buildActivity(HomePageActivity.class, intent).setup());
    }

    public static <T extends ActivityController<?>> T started(T activity) {
        STARTED.add(activity);
        return activity;
    }

    /** Taps a home screen button, which shows its screen in fl_container. */
    public static void open(AppCompatActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; answers come in on OkHttp's and Glide's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper on to the next 5 s poll. */
    public static void nextPoll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Runs the main looper for the given time, for answers that must not come. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Starts the service that the manifest names for the intent, as Android does, and delivers it. */
    @SuppressWarnings("unchecked")
    public static ServiceController<? extends Service> startService(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0).serviceInfo.name;
        try {
            ServiceController<? extends Service> service = Robolectric.buildService(
                    (Class<? extends Service>) Class.forName(name), intent).create();
            service.startCommand(0, 1);
            return service;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(View parent, int id) {
        return parent.<TextView>findViewById(id).getText().toString();
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The badge shown of the three: won, leading, lost, or none. */
    public static String badge(View parent, int won, int leading, int lost) {
        String shown = (shown(parent.findViewById(won)) ? "won" : "") + (shown(parent.findViewById(leading)) ? "leading" : "")
                + (shown(parent.findViewById(lost)) ? "lost" : "");
        return shown.isEmpty() ? "none" : shown;
    }
}
