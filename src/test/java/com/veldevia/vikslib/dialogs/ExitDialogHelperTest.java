/*
 * Tests the exit dialog that ExitDialogHelper shows with promoted apps. The helper is given a
 * callback that counts exits, and each test checks how many taps reached it. Promoted rows come
 * from the static AppData.gPromotedApps and AppData.APP_ID, which setUp resets, then show returns
 * the dialog's promotion layout so taps go to its children. A tapped row is expected to open an
 * external URL, launch an installed app or open its store page, and the started intent is read
 * from the activity's shadow.
 */
package com.veldevia.vikslib.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.veldevia.electionwatch.Host;
import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.model.HouseAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogHelperTest {
    private AppCompatActivity activity;
    /**
     * Count of calls to the exit callback given to each helper, checked at the end of each test.
     */
    private int exits;

    @Before
    public void setUp() {
        AppData.APP_ID = "";
        AppData.gPromotedApps = new ArrayList<>();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private ViewGroup show(boolean canReview) {
        // A new helper per call, so each show opens a fresh dialog and getLatestDialog returns it.
        new ExitDialogHelper(activity, true, () -> exits++).showExitApplicationDialog(canReview);
        return ShadowDialog.getLatestDialog().findViewById(R.id.app_promotion_layout);
    }

    private static HouseAd ad(String id, String androidTargetUrl, String targetUrl) {
        HouseAd ad = new HouseAd(id, "App " + id, "About " + id, -1, "");
        ad.androidTargetUrl = androidTargetUrl;
        ad.targetUrl = targetUrl;
        return ad;
    }

    private Intent tapAndGetStarted(View item) {
        item.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void builtInPairLeavesOutTheAppItselfAndCancelStays() {
        AppData.APP_ID = "example.funnyvid";
        // With no fetched ads, one promoted row is expected, titled "Inspirations", with the rate
        // button hidden.
        ViewGroup promoted = show(false);
        assertEquals(1, promoted.getChildCount());
        assertEquals("Inspirations", ((TextView) promoted.getChildAt(0).findViewById(R.id.app_promotion_title)).getText());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.exit_rateButton).getVisibility());
        // Cancel must close without calling the exit callback, checked after the main looper is
        // idled so any posted work has run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, exits);
    }

    @Test
    public void atMostTwoAppsAndExtLinksOpenTheirUrl() {
        AppData.gPromotedApps.addAll(List.of(ad("EXT-1", "https://one.example/android", "https://one.example"),
                ad("EXT-2", null, "https://two.example"), ad("EXT-3", null, "https://three.example")));
        ViewGroup promoted = show(false);
        // Three ads were added but only two rows are expected.
        assertEquals(2, promoted.getChildCount());
        // A snapshot is iterated because each pass replaces AppData.gPromotedApps with a one-ad
        // list, so row 0 is that ad.
        for (HouseAd ad : List.copyOf(AppData.gPromotedApps)) {
            AppData.gPromotedApps = new ArrayList<>(List.of(ad));
            Intent opened = tapAndGetStarted(show(false).getChildAt(0));
            assertEquals(Uri.parse(ad.androidTargetUrl != null ? ad.androidTargetUrl : ad.targetUrl), opened.getData());
        }
        // Three expected exits, one per tapped row; the first show was never tapped.
        assertEquals(3, exits);
    }

    @Test
    public void appIdLaunchesTheInstalledAppOrOpensItsStorePage() {
        Host.install("com.example.installed");
        AppData.gPromotedApps.add(ad("com.example.installed", null, null));
        // An installed package is expected to be launched, so the intent names that package.
        assertEquals("com.example.installed", tapAndGetStarted(show(false).getChildAt(0)).getPackage());
        AppData.gPromotedApps = new ArrayList<>(List.of(ad("com.example.missing", null, null)));
        // A package that is not installed opens its market details URI instead.
        assertEquals(Uri.parse("market://details?id=com.example.missing"),
                tapAndGetStarted(show(false).getChildAt(0)).getData());
        assertEquals(2, exits);
    }

    @Test
    public void rateButtonOpensTheAppsOwnStorePage() {
        show(true);
        Intent opened = tapAndGetStarted(ShadowDialog.getLatestDialog().findViewById(R.id.exit_rateButton));
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), opened.getData());
        // Tapping rate also counts as one exit.
        assertEquals(1, exits);
    }
}
