/*
 * Checks the live results screen shown at launch. It covers the half pie of seats per group and
 * the details of a tapped slice, the party table sorted by seats, polling every five seconds only
 * while resumed, and recovery from answers without data. start waits for chart data and table
 * rows, then settles. setFirstGroupsWins edits the live data that the next poll returns.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvania.news.Home.HomePageActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveResultTest extends Harness {
    private ActivityController<HomePageActivity> home;
    private PieChart chart;

    @Before
    public void start() throws Exception {
        startServer();
        home = launch(launchIntent());
        chart = home.get().findViewById(R.id.pie_chart);
        RecyclerView parties = home.get().findViewById(R.id.recycler_view_parties);
        waitUntil(() -> chart.getData() != null && parties.getChildCount() > 0);
        settle(300);
    }


    /**
     * Sets the win seats of the first election's first group, following the nested lists and maps
     * the server answers from.
     */
    @SuppressWarnings("unchecked")
    private void setFirstGroupsWins(int seats) {
        Map<String, Object> election = ((List<Map<String, Object>>) server.data.get("election")).get(0);
        Map<String, Object> group = ((List<Map<String, Object>>) election.get("groups")).get(0);
        ((List<Map<String, Object>>) group.get("seats")).get(0).put("seats", seats);
    }

    @Test
    public void chartShowsSeatsPerGroupAndATappedGroupsCounts() {
        PieDataSet slices = chart.getData().getDataSet();
        assertEquals(3, slices.getEntryCount());
        assertEquals("Progress Alliance 46.0, Democratic Front 32.0, Independents 5.0",
                slices.getEntryForIndex(0).getLabel() + " " + slices.getEntryForIndex(0).getValue() + ", "
                        + slices.getEntryForIndex(1).getLabel() + " " + slices.getEntryForIndex(1).getValue() + ", "
                        + slices.getEntryForIndex(2).getLabel() + " " + slices.getEntryForIndex(2).getValue());
        // The center text is seats in all over total seats: 46 + 32 + 5 = 83 of 126.
        assertEquals("83/126", chart.getCenterText().toString());

        // The half pie starts at 180 degrees: the middle of the second slice.
        double angle = Math.toRadians(180 + (46 + 32 / 2.0) / 83 * 180);
        // Worked: 46 + 16 = 62 of 83 seats is about 134.5 degrees, so the point lies at about
        // 314.5 degrees, in the second slice. It is taken a third of the shorter side from the
        // centre.
        float radius = Math.min(chart.getWidth(), chart.getHeight()) / 3f;
        float x = chart.getWidth() / 2f + (float) (radius * Math.cos(angle));
        float y = chart.getHeight() / 2f + (float) (radius * Math.sin(angle));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, which selects the slice under
        // it.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        View details = home.get().findViewById(R.id.layout_party_details);
        assertEquals(View.VISIBLE, details.getVisibility());
        // Democratic Front's 32 seats show as 25 won and 7 leading.
        assertEquals("Democratic Front 25 7", text(details, R.id.txt_view_party_name) + " "
                + text(details, R.id.txt_view_win_count) + " " + text(details, R.id.txt_view_lead_count));
    }

    @Test
    public void partyTableListsPartiesWithSeatsMostFirst() {
        RecyclerView table = home.get().findViewById(R.id.recycler_view_parties);
        waitUntil(() -> table.getChildCount() == 3);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            rows.append(text(row, R.id.txt_view_party_name)).append(' ').append(text(row, R.id.txt_view_win_count))
                    .append(' ').append(text(row, R.id.txt_view_lead_count)).append(';');
        }
        // DU has fewer wins than NPP but more seats in all; GA only leads; WP has no seat in this election.
        assertEquals("DU 22 15;NPP 30 4;GA 0 3;", rows.toString());
    }

    @Test
    public void resultsAreFetchedEveryFiveSecondsWhileInFront() {
        // 50 wins instead of 40 adds ten seats, so 83 becomes 93 once the next poll's answer
        // arrives.
        setFirstGroupsWins(50);
        settle(300);
        assertEquals("83/126", chart.getCenterText().toString());
        nextPoll();
        waitUntil(() -> chart.getCenterText().toString().equals("93/126"));

        // The answers to this poll come after the pause and start no polling behind the screen.
        nextPoll();
        home.pause();
        settle(500);
        setFirstGroupsWins(60);
        nextPoll();
        nextPoll();
        settle(500);
        // The chart stays at 93 though the server now holds 60 wins, because the poll periods run
        // while paused fetched nothing.
        assertEquals("93/126", chart.getCenterText().toString());

        home.resume();
        nextPoll();
        // After resuming, one poll brings 60 wins: 83 + 20 = 103.
        waitUntil(() -> chart.getCenterText().toString().equals("103/126"));
        // Repeated refreshes leave a single item decoration on the table.
        assertEquals(1, home.get().<RecyclerView>findViewById(R.id.recycler_view_parties).getItemDecorationCount());
    }

    @Test
    public void answersWithoutDataAreSkippedAndPollingStartsAnyway() {
        // The first answers after reopening the screen carry an empty election list and null
        // parties; put keeps the old values for restoring.
        Object election = server.data.put("election", new ArrayList<>());
        Object party = server.data.put("party", null);
        open(home.get(), R.id.btn_live_results);
        settle(500);
        server.data.put("election", election);
        server.data.put("party", party);
        nextPoll();
        PieChart newChart = home.get().findViewById(R.id.pie_chart);
        RecyclerView table = home.get().findViewById(R.id.recycler_view_parties);
        // The chart and table are looked up again, since reopening made new views; the restored
        // data fills them after the next poll.
        waitUntil(() -> newChart.getData() != null && table.getChildCount() == 3);
    }
}
