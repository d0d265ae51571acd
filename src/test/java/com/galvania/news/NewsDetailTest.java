/*
 * Checks the news detail screen against the local test server, which is started before each test.
 * Each test opens NewsDetailActivity with a news id through a Robolectric controller, waits for
 * its views to fill, and then compares their text with the server's data.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewsDetailTest extends Harness {

    @Before
    public void start() throws Exception {
        startServer();
    }

    /**
     * The id is passed as the "NewsID" extra, so if the activity reads a different key, this must
     * change too. setup() runs the activity through create, start and resume before started is
     * given the controller.
     */
    private static NewsDetailActivity open(String newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("NewsID", newsId);
        return started(Robolectric.buildActivity(NewsDetailActivity.class, intent).setup()).get();
    }

    @Test
    public void showsTheNewsItemOfItsId() {
        NewsDetailActivity activity = open("102");
        TextView title = activity.findViewById(R.id.txt_view_title);
        ImageView image = activity.findViewById(R.id.img_view_featured);
        // The title and the featured picture arrive asynchronously, so the test waits for both
        // before it reads any text.
        waitUntil(() -> title.length() > 0 && image.getDrawable() != null);
        assertEquals("Turnout reaches a record high", title.getText().toString());
        assertEquals("More voters than ever went to the polls, the election commission said.",
                activity.<TextView>findViewById(R.id.txt_view_content).getText().toString());
    }

    @Test
    public void anUnknownIdLeavesTheScreenEmpty() {
        // The server's data has no item 999, so the fetch finds nothing to show.
        NewsDetailActivity activity = open("999");
        // The second of settling gives a late answer or failure time to reach the screen before
        // the checks.
        settle(1000);
        // An unknown id leaves the activity open with an empty title; it does not close the
        // screen.
        assertFalse(activity.isFinishing());
        assertEquals("", activity.<TextView>findViewById(R.id.txt_view_title).getText().toString());
    }
}
