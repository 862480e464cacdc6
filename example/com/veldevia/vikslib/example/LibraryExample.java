/*
 * Walks a host activity through each vikslib feature under Robolectric and prints what appears on
 * screen. HostActivity implements the library's listener interfaces and is passed to the fragment,
 * the premium content helper and the exit dialog helper, which call back into it. Its fetched flag
 * is the one piece of state that run polls. The steps run in a fixed order against the StubServer
 * that Host.boot starts. Each dialog step reads ShadowDialog.getLatestDialog, so it relies on the
 * call just before it having shown that dialog.
 */
package com.veldevia.vikslib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.veldevia.electionwatch.Host;
import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.ViksLib;
import com.veldevia.vikslib.activities.InAppProductsBillingActivity;
import com.veldevia.vikslib.activities.WebviewActivity;
import com.veldevia.vikslib.dialogs.ExitDialogHelper;
import com.veldevia.vikslib.dialogs.PremiumContentHelper;
import com.veldevia.vikslib.dialogs.RatingDialogHelper;
import com.veldevia.vikslib.fragments.RecommendedAppsFragment;
import com.veldevia.vikslib.interfaces.ExitDialogEventHandler;
import com.veldevia.vikslib.model.HouseAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * What a host app does with vikslib, step by step, printing what happens. Runs under Robolectric:
 * mvn -q test -Dtest=LibraryExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /** The host app's screen: it hands the library its listeners. */
    public static class HostActivity extends AppCompatActivity implements ExitDialogEventHandler,
            RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener,
            PremiumContentHelper.OnPremiumContentEventsListener {
        /**
         * Created with the activity but attached only in run, through commitNow, so the fragment
         * has a view before refreshRecommendedApps is called.
         */
        final RecommendedAppsFragment recommendedApps = new RecommendedAppsFragment();
        /**
         * Set by the callback and polled by Host.waitFor, which idles the main looper between
         * checks. Nothing resets it, so it can signal only the first refresh.
         */
        boolean fetched;

        @Override
        public void onRecommendedAppsServerRequestCompleted() {
            fetched = true;
            recommendedApps.notifyDatasetChanged();
        }

        @Override
        public void onRecommendedAppsFragmentInteraction(View view, HouseAd recommendedApp) {
            System.out.println("   host heard: tapped " + recommendedApp.appName);
        }

        @Override
        public void onBuyProPlanClicked() {
            System.out.println("   host heard: buy pro");
        }

        @Override
        public void onPremiumContentDismissed() {
            System.out.println("   host heard: premium content dismissed");
        }

        @Override
        public void onExitApplication() {
            System.out.println("   host heard: exit, and finishes");
            // Closes the host when the exit dialog reaches this callback; step 7 idles the main
            // looper so that this can happen before run returns.
            finish();
        }
    }

    @Test
    public void run() {
        // Must come first: it routes the library's https hosts to the local StubServer, and step 4
        // later reads that server's recorded reviews.
        StubServer server = Host.boot();
        ViksLib.init(false, "en", "com.example.hostapp");
        System.out.println("1. init: language " + AppData.APP_LANGUAGE + ", appId " + AppData.APP_ID);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host.recommendedApps).commitNow();
        host.recommendedApps.refreshRecommendedApps();
        // waitFor idles the main looper in 250 ms steps for up to 10 s. Its boolean result is
        // dropped here, so a timeout does not stop the run.
        Host.waitFor(() -> host.fetched);
        System.out.print("2. recommended apps fragment, refreshed:\n" + Host.screenText(host.findViewById(R.id.recommended_apps_list)));
        ((View) host.findViewById(R.id.recommended_app_title).getParent()).performClick();
        // Pops the intent that the tap on the first row's title container launched, or null if it
        // launched none.
        System.out.println("   the tap started " + shadowOf(host).getNextStartedActivity());

        PremiumContentHelper premium = new PremiumContentHelper(host, host);
        premium.initializeRewardedAd("example-rewarded-unit");
        premium.showPremiumContentDialog(host, "charts");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.print("3. premium content dialog:\n" + Host.screenText(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.watchVideoButton).performClick();
        System.out.println("   watched the video: " + ShadowToast.getTextOfLatestToast()
                + " Unlocked: " + premium.isPremiumContentActivated("charts"));

        // Kept so the wait below can tell a new toast from the one the premium step left. It ends
        // only when the latest toast is a different object and the server holds a review.
        Toast before = ShadowToast.getLatestToast();
        RatingDialogHelper.showRatingDialog(host, "example");
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More states, please");
        rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        Host.waitFor(() -> !server.getReviews().isEmpty() && ShadowToast.getLatestToast() != before);
        System.out.println("4. rating dialog, 2 stars with feedback: the server got " + server.getReviews()
                + "; " + ShadowToast.getTextOfLatestToast());

        // Under Robolectric, startActivity only records the intent. The next statement builds the
        // screen from that recorded intent, so the screen sees the title and description extras.
        host.startActivity(new Intent(host, InAppProductsBillingActivity.class)
                .putExtra("title", "Go pro").putExtra("description", "Every feature, no ads"));
        Activity products = Robolectric.buildActivity(InAppProductsBillingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        System.out.print("5. in-app products screen:\n" + Host.screenText(products.getWindow().getDecorView()));

        host.startActivity(new Intent(host, WebviewActivity.class)
                .putExtra("title", "Privacy").putExtra("url", "https://hostapp.example/privacy"));
        // The same pattern: the recorded intent carries title and url, and the print reads the
        // activity title and the URL the WebView shadow last loaded.
        Activity web = Robolectric.buildActivity(WebviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        System.out.println("6. web page screen: " + web.getTitle() + ", loading "
                + shadowOf((WebView) web.findViewById(R.id.libWebView)).getLastLoadedUrl());

        new ExitDialogHelper(host, true, host).showExitApplicationDialog(true);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.print("7. exit dialog:\n" + Host.screenText(exit.getWindow().getDecorView()));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's effect runs only once the main looper is idled; AppFlowTest shows
        // that the same click ends with the activity finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
