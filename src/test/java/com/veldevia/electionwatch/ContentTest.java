/*
 * Checks what the overview, news and polls screens show once their downloads from StubServer
 * finish. It also checks how they behave with no network, an unreachable server or an unreadable
 * body. Each test opens a screen through AppFlowTest.startWithLanguage and waits for its progress
 * bar to be GONE. It then lays out the list with Host.layoutAll, so every position has a view
 * holder to read. setUp clears the static AppData so each screen downloads afresh, and tearDown
 * waits for leftover work.
 */
package com.veldevia.electionwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private MyApp app;

    @After
    public void tearDown() {
        Host.settle();
    }

    @Before
    public void setUp() {
        Host.boot();
        app = (MyApp) RuntimeEnvironment.getApplication();
        AppData.clearLanguageSpecificData();
    }

    /** Opens the screen in the saved language and waits until its spinner is gone. */
    private <T extends Activity> T open(Class<T> screen, String language, int progressBar) {
        T activity = AppFlowTest.startWithLanguage(app, language, screen, null);
        // A GONE progress bar is the one signal that the download ended, whether it succeeded or
        // failed. waitFor gives up after 10 s, and then the assertion fails.
        assertTrue(Host.waitFor(() -> activity.findViewById(progressBar).getVisibility() == View.GONE));
        return activity;
    }

    private static View item(Activity activity, int list, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is first laid out at 20000 by 20000 pixels.
        return Host.layoutAll(activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertOpens(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Test
    public void overviewShowsTenLiveResultsAndNewsThatOpen() {
        MainActivity main = open(MainActivity.class, "en", R.id.overview_progress_bar);
        RecyclerView results = main.findViewById(R.id.overview_live_results_list);
        // Eleven results arrive but the adapter shows ten, so the list is capped at ten items.
        assertEquals(11, AppData.overviewItem.mCurrentLiveResults.size());
        assertEquals(10, results.getAdapter().getItemCount());
        View card = item(main, R.id.overview_live_results_list, 0);
        assertEquals("Maharashtra", text(card, R.id.card_live_result_state));
        assertEquals("Seats:100, Majority:51", text(card, R.id.card_live_result_heading));
        ViewGroup rows = card.findViewById(R.id.card_live_result_seats_layout);
        // One row per party in the result; the first row reads 3 leads and 33 wins.
        assertEquals(2, rows.getChildCount());
        assertEquals("Alliance A", text(rows.getChildAt(0), R.id.result_party));
        assertEquals("3", text(rows.getChildAt(0), R.id.result_leads));
        assertEquals("33", text(rows.getChildAt(0), R.id.result_won));

        View withImage = item(main, R.id.overview_news_list, 0);
        assertEquals("Counting begins in eleven states", text(withImage, R.id.card_news_heading));
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.card_news_thumbnail).getVisibility());
        // The second article has no image, so its thumbnail view is hidden rather than left empty.
        assertEquals(View.GONE, item(main, R.id.overview_news_list, 1).findViewById(R.id.card_news_thumbnail).getVisibility());
        withImage.findViewById(R.id.card_view_news_layout).performClick();
        assertOpens(main, "https://news.example/counting-begins");
    }

    @Test
    public void newsComeInTheChosenLanguageWithBanner() {
        // With "hi", the news text comes from the Hindi data, while the "Source:" and "Date:"
        // labels stay in English.
        NewsActivity news = open(NewsActivity.class, "hi", R.id.news_progress_bar);
        View row = item(news, R.id.news_list_view, 0);
        assertEquals("ग्यारह राज्यों में मतगणना शुरू", text(row, R.id.news_heading));
        assertEquals("मतदान वाले राज्यों में वोटों की गिनती हो रही है।", text(row, R.id.news_description));
        assertEquals("Source: चुनाव डेस्क", text(row, R.id.news_source));
        assertEquals("Date: 2026-12-16", text(row, R.id.news_date));
        assertEquals(View.VISIBLE, news.findViewById(R.id.news_page_banner_ad).getVisibility());
        row.performClick();
        assertOpens(news, "https://news.example/hi/counting-begins");

        // The row, recycled for the article without an image, drops the image that it showed.
        ImageView thumbnail = row.findViewById(R.id.news_thumbnail);
        thumbnail.setImageResource(R.drawable.google_play);
        // Binding position 1, which has no image, onto the row that showed position 0 stands for
        // recycling: the placeholder image set just above must give way to default_thumbnail.
        RecyclerView list = news.findViewById(R.id.news_list_view);
        ((NewsListAdapter) list.getAdapter()).onBindViewHolder(
                (NewsListAdapter.CustomViewHolder) list.getChildViewHolder(row), 1);
        assertEquals(R.drawable.default_thumbnail, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pollsShowVoteSharesOnlyWhenEveryPartyHasOne() {
        OpinionPollsActivity polls = open(OpinionPollsActivity.class, "en", R.id.polls_progress_bar);
        View full = item(polls, R.id.polls_list_view, 0);
        assertEquals("Bihar", text(full, R.id.poll_state));
        assertEquals("Survey Partners poll", text(full, R.id.poll_heading));
        assertEquals("Phone survey of 12,000 voters.", text(full, R.id.poll_description));
        assertEquals("(2026-12-01)", text(full, R.id.poll_date));
        ViewGroup table = full.findViewById(R.id.poll_table);
        // A header row at child 0, then party rows. Child 2 is Alliance B, with 100 seats and a
        // 38.0% share.
        assertEquals(4, table.getChildCount());
        assertEquals("Vote share", text(table.getChildAt(0), R.id.poll_table_row_votes));
        assertEquals("Alliance B", text(table.getChildAt(2), R.id.poll_table_row_party));
        assertEquals("100", text(table.getChildAt(2), R.id.poll_table_row_seats));
        assertEquals("38.0%", text(table.getChildAt(2), R.id.poll_table_row_votes));
        // In polls 1 and 2 some party has no vote share, so the vote column of the first party row
        // is hidden.
        for (int position : new int[] {1, 2}) {
            ViewGroup noShares = item(polls, R.id.polls_list_view, position).findViewById(R.id.poll_table);
            assertEquals(View.GONE, noShares.getChildAt(1).findViewById(R.id.poll_table_row_votes).getVisibility());
        }

        // The first Back with an interstitial ready shows it and stays; the next one leaves.
        polls.onBackPressed();
        // The first Back sets interstitialAdShown and keeps the screen open; the second Back
        // finishes it.
        assertTrue(polls.interstitialAdShown);
        assertFalse(polls.isFinishing());
        polls.onBackPressed();
        assertTrue(polls.isFinishing());
    }

    @Test
    public void noNetworkOrFailedDownloadLeavesTheListsEmpty() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, Utils.isNetworkConnected returns false, so no request is made
        // and the connection toast appears instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(MainActivity.class, "en", R.id.overview_progress_bar);
        assertEquals(app.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertNull(AppData.overviewItem);

        // Connected, but the download fails: the server can't be reached, or has no such language.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Clears the earlier toast, so the null check below sees only toasts from the news screen.
        ShadowToast.reset();
        // Every https host now throws UnknownHostException until the next Host.boot.
        Host.goOffline();
        NewsActivity news = open(NewsActivity.class, "en", R.id.news_progress_bar);
        assertEquals(0, ((RecyclerView) news.findViewById(R.id.news_list_view)).getAdapter().getItemCount());
        // A failed download, unlike a missing network, shows no toast and leaves the list empty.
        assertNull(ShadowToast.getLatestToast());
        // boot clears offline mode; the server has no data for "ur", so pollsList stays null.
        Host.boot();
        open(OpinionPollsActivity.class, "ur", R.id.polls_progress_bar);
        assertNull(AppData.pollsList);
    }

    @Test
    public void parsersTurnABadBodyIntoIOException() throws IOException {
        // A truncated object encoded as UTF-16, which the parser cannot read.
        byte[] bad = "{\"mTitle\": ".getBytes(StandardCharsets.UTF_16);
        try {
            JsonContentParser.parseNewsArticles(new ByteArrayInputStream(bad));
            throw new AssertionError("a bad body was parsed");
        } catch (IOException expected) {
            assertNull(expected.getMessage());
        }
        // An empty body yields null rather than an exception.
        assertNull(JsonContentParser.parseOverviewItem(new ByteArrayInputStream(new byte[0])));
    }
}
