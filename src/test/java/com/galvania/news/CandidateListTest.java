/*
 * Drives the candidates screen against the test server. It covers the shown constituency and its
 * rows, switching constituency through the dialog, the status badges, and the five second polling
 * that pauses with the activity and retries after failed or empty answers. start opens the screen
 * and waits for its three rows. The last two tests then stop the server and open the screen again,
 * so its first requests fail.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvania.news.Home.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CandidateListTest extends Harness {
    private ActivityController<HomePageActivity> home;
    private HomePageActivity activity;
    private RecyclerView candidates;

    @Before
    public void start() throws Exception {
        startServer();
        home = launch(launchIntent());
        activity = home.get();
        open(activity, R.id.btn_candidates);
        candidates = activity.findViewById(R.id.recycler_view_candidate_list);
        waitUntil(() -> candidates.getChildCount() == 3);
    }

    /**
     * Gives one row as "name party votes", e.g. "Anna Berg NPP 12840" for the first.
     */
    private String row(int position) {
        View row = candidates.getChildAt(position);
        return text(row, R.id.txt_view_candidate_name) + " " + text(row, R.id.txt_view_party_name) + " "
                + text(row, R.id.txt_view_vote_count);
    }

    /** The badge a row shows: won, leading, lost, or none. */
    private String badge(int position) {
        return badge(candidates.getChildAt(position), R.id.layout_winning, R.id.layout_leading, R.id.layout_losing);
    }

    @Test
    public void showsTheFirstConstituencyAndSwitchesThroughTheDialog() {
        assertEquals("Northfield", text(activity.findViewById(R.id.layout_constituency), R.id.txt_view_constituency));
        assertEquals("Anna Berg NPP 12840", row(0));
        ImageView photo = candidates.getChildAt(0).findViewById(R.id.img_view_candidate);
        ImageView symbol = candidates.getChildAt(0).findViewById(R.id.img_view_party);
        // Images load on Glide's threads, so the test waits for them instead of checking at once.
        waitUntil(() -> photo.getDrawable() != null && symbol.getDrawable() != null);

        activity.findViewById(R.id.layout_constituency).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.recycler_view_constituency);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Hillcrest", text(list.getChildAt(2), R.id.txt_view_constituency));

        // Tapping the third entry closes the dialog and shows its name at once; the reloaded rows
        // come later.
        list.getChildAt(2).findViewById(R.id.main_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hillcrest", text(activity.findViewById(R.id.layout_constituency), R.id.txt_view_constituency));
        waitUntil(() -> row(0).equals("Lena Holm NPP 5320"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void badgesFollowTheStatusAndTheListIsFetchedEveryFiveSeconds() {
        // Shows the statuses as the server first holds them: "win" shows the won badge and "lost"
        // shows the lost one.
        assertEquals("won lost lost", badge(0) + " " + badge(1) + " " + badge(2));

        // This edits the server's live data, so the next poll returns the changes; a null status
        // shows no badge.
        List<Map<String, Object>> votes = (List<Map<String, Object>>) server.data.get("vote_count");
        votes.get(0).put("status", "leading");
        votes.get(1).put("status", null);
        nextPoll();
        waitUntil(() -> badge(0).equals("leading"));
        assertEquals("none lost", badge(1) + " " + badge(2));
    }

    @Test
    public void pollingStopsWhilePausedAndStartsAgainOnResume() throws Exception {
        // The first request fails, so the constituencies come after the pause.
        server.stop();
        open(activity, R.id.btn_candidates);
        home.pause();
        settle(500);
        startServer();
        RecyclerView list = activity.findViewById(R.id.recycler_view_candidate_list);
        nextPoll();
        settle(500);
        nextPoll();
        settle(500);
        // Nothing is shown while paused, even with the server back and two poll periods gone by.
        assertEquals(0, list.getChildCount());

        home.resume();
        // Resuming alone starts fetching again; no poll period is run here.
        waitUntil(() -> list.getChildCount() == 3);
    }

    @Test
    public void failedAnswersAndAnswersWithoutDataAreAskedAgain() throws Exception {
        server.stop();
        open(activity, R.id.btn_candidates);
        settle(500);
        startServer();
        // put returns the old value, which is kept to restore later. The polls then meet null
        // data, an empty constituency list, and constituencies without votes before the list
        // appears.
        Object constituencies = server.data.put("constituency", null);
        Object votes = server.data.put("vote_count", null);
        nextPoll();
        settle(500);
        server.data.put("constituency", new ArrayList<>());
        nextPoll();
        settle(500);
        server.data.put("constituency", constituencies);
        nextPoll();
        settle(500);
        server.data.put("vote_count", votes);
        nextPoll();
        RecyclerView list = activity.findViewById(R.id.recycler_view_candidate_list);
        waitUntil(() -> list.getChildCount() == 3);
    }
}
