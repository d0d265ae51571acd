/*
 * Checks the trending screen: a ViewPager that shows candidates two to a page, a dots indicator,
 * and repeated fetches from the local server. start opens the screen and waits for its first page.
 * page, first and second turn a page's two slots into one line of text per candidate. Tests edit
 * the server's trending list and call nextPoll to make the screen fetch again. They then check
 * that the page count follows the list, and how it behaves while paused and after failed or empty
 * answers.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.galvania.news.Home.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class TrendingTest extends Harness {
    private ActivityController<HomePageActivity> home;
    private HomePageActivity activity;
    private ViewPager pager;

    @Before
    public void start() throws Exception {
        startServer();
        home = launch(launchIntent());
        activity = home.get();
        open(activity, R.id.btn_trending);
        pager = activity.findViewById(R.id.view_pager);
        // The adapter and at least one page child must exist before any test reads the pager.
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The first answer fetches again at once; its answer comes in here.
        settle(300);
    }

    private int dots() {
        ViewGroup indicator = activity.findViewById(R.id.dots_indicator);
        // The indicator keeps its dots inside its first child, so that child's child count is the
        // number of dots, one per page.
        return ((ViewGroup) indicator.getChildAt(0)).getChildCount();
    }

    /** The page in view after turning to the given one. */
    private View page(int index) {
        // Passing false moves to the page without a smooth scroll, so it is in place once the
        // queued work has run.
        pager.setCurrentItem(index, false);
        waitUntil(() -> true);
        // ViewPager also keeps neighbouring pages as children, so a child's index is not the page
        // number. The page in view is the child whose left edge equals the pager's scroll.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** A slot of a page: name, constituency, votes and the badge shown. */
    private static String slot(View page, int name, int constituency, int votes, int won, int leading, int lost) {
        // text reads a view's text, and badge names whichever of the three layouts is shown, or
        // none when none is, as the expected strings show.
        return text(page, name) + ", " + text(page, constituency) + ", " + text(page, votes) + ", "
                + badge(page, won, leading, lost);
    }


    private static String first(View page) {
        return slot(page, R.id.txt_view_candidate_name_1, R.id.txt_view_constituency_1, R.id.txt_view_vote_count_1,
                R.id.layout_winning_1, R.id.layout_leading_1, R.id.layout_losing_1);
    }

    private static String second(View page) {
        return slot(page, R.id.txt_view_candidate_name_2, R.id.txt_view_constituency_2, R.id.txt_view_vote_count_2,
                R.id.layout_winning_2, R.id.layout_leading_2, R.id.layout_losing_2);
    }

    @Test
    public void showsTrendingCandidatesTwoAPageWithDotsAndRefetches() {
        // Five trending entries fill three pages: two, two and one.
        assertEquals(3, pager.getAdapter().getCount());
        waitUntil(() -> dots() == 3);
        View page = page(0);
        assertEquals("Anna Berg, Northfield, 12840, won", first(page));
        assertEquals("Jon Ekholm, Riverside, 8410, leading", second(page));
        ImageView photo = page.findViewById(R.id.img_view_candidate_1);
        ImageView symbol = page.findViewById(R.id.img_view_party_1);
        waitUntil(() -> photo.getDrawable() != null && symbol.getDrawable() != null);

        ((List<?>) server.data.get("trending")).remove(4);
        nextPoll();
        waitUntil(() -> pager.getAdapter().getCount() == 2 && dots() == 2);
    }

    @Test
    public void anOddLastEntryHasAPageOfItsOwn() {
        View middle = page(1);
        // Page 1 holds the third and fourth entries; the fourth shows no badge.
        assertEquals("Lena Holm, Hillcrest, 5320, leading", first(middle));
        assertEquals("Per Dahl, Riverside, 650, none", second(middle));

        View last = page(2);
        assertEquals("Mira Sol, Northfield, 1030, lost", first(last));
        // The second slot of an odd last page is hidden with GONE, not just left empty.
        assertEquals(View.GONE, last.findViewById(R.id.layout_candidate_2).getVisibility());
        ImageView photo = last.findViewById(R.id.img_view_candidate_1);
        // This slot's photo is the user_avatar drawable resource rather than a picture fetched
        // from the server.
        assertEquals(R.drawable.user_avatar, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pollingStopsWhilePausedAndStartsAgainOnResume() {
        // The answer to this poll comes after the pause.
        nextPoll();
        // While paused, polling must stop, so no later answer should change the pager.
        home.pause();
        settle(500);
        ((List<?>) server.data.get("trending")).remove(4);
        nextPoll();
        nextPoll();
        settle(500);
        // Two polls during the pause fetch nothing, so the pager keeps three pages even though the
        // server now has four entries.
        assertEquals(3, pager.getAdapter().getCount());

        home.resume();
        // After resume, polling fetches again and the removal shows up as two pages.
        nextPoll();
        waitUntil(() -> pager.getAdapter().getCount() == 2);
    }

    @Test
    public void aFailedFirstFetchAndAnswersWithoutDataAreTriedAgain() throws Exception {
        // With the server down, reopening trending makes the first fetch fail.
        server.stop();
        open(activity, R.id.btn_trending);
        settle(500);
        startServer();
        // put returns the old list, which is kept to restore it. A null trending value gives an
        // answer without data, and that answer must also be retried.
        Object trending = server.data.put("trending", null);
        nextPoll();
        settle(500);
        server.data.put("trending", trending);
        nextPoll();
        // The pager is found again after the screen was reopened, instead of using the field set
        // in start.
        ViewPager newPager = activity.findViewById(R.id.view_pager);
        waitUntil(() -> newPager.getAdapter() != null && newPager.getAdapter().getCount() == 3);
    }
}
