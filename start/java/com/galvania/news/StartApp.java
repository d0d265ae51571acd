package com.galvania.news;

import static com.galvania.news.Harness.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvania.news.Home.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start: runs the stand-in server, starts the app under Robolectric as Android does (MyApplication,
 * then the launcher activity), and saves a picture of the home screen and of each screen its buttons
 * open in target/screens. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        StandInServer server = new StandInServer(StandInServer.PORT);
        try {
            HomePageActivity activity = Harness.launch(Harness.launchIntent()).get();
            waitUntil(() -> activity.<RecyclerView>findViewById(R.id.recycler_view_parties).getChildCount() > 0);
            save(activity, "home");
            Harness.open(activity, R.id.btn_candidates);
            waitUntil(() -> activity.<RecyclerView>findViewById(R.id.recycler_view_candidate_list).getChildCount() > 0);
            save(activity, "candidates");
            Harness.open(activity, R.id.btn_trending);
            waitUntil(() -> activity.<ViewPager>findViewById(R.id.view_pager).getChildCount() > 0);
            save(activity, "trending");
            Harness.open(activity, R.id.btn_settings);
            save(activity, "settings");
        } finally {
            server.stop();
        }
    }

    /** Lets the images arrive, then draws the window into target/screens/NAME.png. */
    private static void save(HomePageActivity activity, String name) throws IOException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
