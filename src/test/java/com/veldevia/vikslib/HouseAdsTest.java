/*
 * Tests the house-ad list that AppData.retrieveHouseAds fills and the RecommendedAppsFragment that
 * shows it. HostScreen plays the host activity: it logs each listener callback as a string and
 * refreshes the fragment when a fetch completes. Tests wait for the "fetched" entry before reading
 * AppData.gPromotedApps, because the fetch reports completion through that callback. setUp empties
 * the static list and runs ViksLib.init, so each test starts from a known state.
 */
package com.veldevia.vikslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.electionwatch.Host;
import com.veldevia.vikslib.fragments.RecommendedAppsFragment;
import com.veldevia.vikslib.model.HouseAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /** A host app's screen: it shows the fragment and hears from it. */
    public static class HostScreen extends AppCompatActivity
            implements RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener {
        /**
         * Log of listener calls in the order they arrived, compared as a whole list by the
         * fragment test.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Created with the screen, so the same fragment can be added in one test and stay
         * unattached in the other.
         */
        final RecommendedAppsFragment fragment = new RecommendedAppsFragment();

        @Override
        public void onRecommendedAppsFragmentInteraction(View view, HouseAd recommendedApp) {
            events.add("tapped " + recommendedApp.appIdentifier);
        }

        @Override
        public void onRecommendedAppsServerRequestCompleted() {
            events.add("fetched");
            // The fragment is told to redraw each time a fetch ends, so its list matches the newly
            // filled gPromotedApps.
            fragment.notifyDatasetChanged();
        }
    }

    @Before
    public void setUp() {
        Host.boot();
        // gPromotedApps is static, so it is reset here to keep one test's ads out of the next.
        AppData.gPromotedApps = new ArrayList<>();
        ViksLib.init(false, "en", "com.veldevia.electionwatch");
    }

    private static List<String> fetchedIds(HostScreen host) {
        AppData.retrieveHouseAds(RuntimeEnvironment.getApplication(), host);
        // Host.waitFor must return true, so a fetch that never reports completion fails the test
        // here instead of reading a stale list.
        assertTrue(Host.waitFor(() -> host.events.contains("fetched")));
        // Clearing the log lets the next call wait for a fresh "fetched" rather than passing on
        // this one.
        host.events.clear();
        return AppData.gPromotedApps.stream().map(ad -> ad.appIdentifier).collect(Collectors.toList());
    }

    @Test
    public void adsAreKeptByTheirPrerequisites() {
        // The screen is made with new, not through Robolectric, because this test only needs its
        // listener methods.
        HostScreen host = new HostScreen();
        assertEquals(List.of("example.cricketscores", "example.quiz", "EXT-election-guide"), fetchedIds(host));
        HouseAd quiz = AppData.gPromotedApps.get(1);
        assertEquals(-1, quiz.prerequisites);
        assertEquals(-1, quiz.localImageDrawable);
        // After these installs the expected list starts with example.newsreader and no longer
        // holds example.cricketscores; the other two ids keep their order.
        Host.install("example.cricketscores");
        Host.install("example.newsreader");
        assertEquals(List.of("example.newsreader", "example.quiz", "EXT-election-guide"), fetchedIds(host));

        Host.goOffline();
        List<HouseAd> before = AppData.gPromotedApps;
        // After Host.goOffline the fetch is expected to leave the previous list equal to before
        // and to send no callback, so the log stays empty.
        AppData.retrieveHouseAds(RuntimeEnvironment.getApplication(), host);
        Host.settle();
        assertEquals(before, AppData.gPromotedApps);
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void fragmentListsFetchedAppsAndTapsOpenThem() {
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the refresh below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host.fragment).commitNow();
        host.fragment.refreshRecommendedApps();
        assertTrue(Host.waitFor(() -> host.events.contains("fetched")));
        // Laying out every row gives each adapter position a view holder, which
        // findViewHolderForAdapterPosition needs.
        RecyclerView list = Host.layoutAll(host.findViewById(R.id.recommended_apps_list));
        assertEquals(3, list.getChildCount());

        // Position 2 is EXT-election-guide, which is expected to open its web URL, while position
        // 0 opens a market URI built from the app id.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Uri.parse("https://guide.example/android"), opened.getData());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Uri.parse("market://details?id=example.cricketscores"), shadowOf(host).getNextStartedActivity().getData());
        assertEquals(List.of("fetched", "tapped EXT-election-guide", "tapped example.cricketscores"), host.events);

        host.fragment.refreshRecommendedApps();
        // Read without waiting, so the second refresh is expected to report completion before
        // refreshRecommendedApps returns.
        assertEquals("fetched", host.events.get(3));
    }
}
