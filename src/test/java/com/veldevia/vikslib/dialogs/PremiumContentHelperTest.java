/*
 * Tests PremiumContentHelper's dialog for one content key and the unlocks it stores. setUp builds
 * a helper whose listener appends "buy" or "ignore" to events, and tap opens the dialog for
 * "charts", checks its heading and presses one button. A watched rewarded video unlocks the key,
 * and a helper built later must still see that unlock, so it is kept outside the helper. Saved
 * unlocks live as JSON under "RewardedVideoActivations" in the default shared preferences, and
 * dates older than thirty days are expected to be dropped.
 */
package com.veldevia.vikslib.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.veldevia.vikslib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PremiumContentHelperTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;
    private PremiumContentHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        helper = new PremiumContentHelper(activity, new PremiumContentHelper.OnPremiumContentEventsListener() {
            @Override
            public void onBuyProPlanClicked() {
                events.add("buy");
            }

            @Override
            public void onPremiumContentDismissed() {
                events.add("ignore");
            }
        });
    }

    /** Opens the dialog for the key, checks its heading, taps the button. */
    private void tap(int button, int heading) {
        helper.showPremiumContentDialog(activity, "charts");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(heading), ((TextView) dialog.findViewById(R.id.premium_content_heading)).getText());
        dialog.findViewById(button).performClick();
        // Each button is expected to close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void watchedVideoUnlocksTheKeyAndKeepsIt() {
        // Without this call there is no ad, and the watch button gives the not-loaded toast shown
        // in the next test.
        helper.initializeRewardedAd("rewarded-unit");
        tap(R.id.watchVideoButton, R.string.premium_content_heading_off);
        assertTrue(helper.isPremiumContentActivated("charts"));
        assertEquals("Premium content activated successfully!", ShadowToast.getTextOfLatestToast());
        // A helper built with only the activity still finds the unlock, so it outlives the first
        // helper.
        assertTrue(new PremiumContentHelper(activity).isPremiumContentActivated("charts"));
        // Once unlocked, the dialog is expected to show the "on" heading.
        tap(R.id.ignoreButton, R.string.premium_content_heading_on);
    }

    @Test
    public void buyAndIgnoreReachTheListenerAndNoAdGivesAnError() {
        tap(R.id.buyProButton, R.string.premium_content_heading_off);
        tap(R.id.ignoreButton, R.string.premium_content_heading_off);
        assertEquals(List.of("buy", "ignore"), events);
        // No initializeRewardedAd here, so watching fails with a toast and the key stays locked.
        tap(R.id.watchVideoButton, R.string.premium_content_heading_off);
        assertEquals("Reward not loaded yet. Please try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(helper.isPremiumContentActivated("charts"));
    }

    @Test
    public void unlocksOlderThanThirtyDaysAreDropped() {
        long now = System.currentTimeMillis();
        // At 31 days the "old" entry is past the thirty-day limit; "recent" at 29 days is inside
        // it.
        String saved = new Gson().toJson(Map.of("old", new Date(now - 31 * DAY), "recent", new Date(now - 29 * DAY)));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("RewardedVideoActivations", saved).apply();
        // Built after the write, whereas the helper from setUp was made before these entries
        // existed.
        PremiumContentHelper rebuilt = new PremiumContentHelper(activity);
        assertFalse(rebuilt.isPremiumContentActivated("old"));
        assertTrue(rebuilt.isPremiumContentActivated("recent"));
    }
}
