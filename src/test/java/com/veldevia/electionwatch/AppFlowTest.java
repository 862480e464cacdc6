/*
 * Drives the app's start-up under Robolectric: first launch and language choice, topic
 * subscription, navigation from the main screen, the about links and the exit dialog. Tests share
 * static state through AppData, Constants, the subscribed-topic set and the default Locale. For
 * that reason setUp resets the data and topics, and tearDown waits for background work and
 * restores the device locale. startWithLanguage stands for a later cold start: it saves a
 * language, reruns MyApp.onCreate and builds the screen.
 */
package com.veldevia.electionwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NavUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * Tests clear this set, seed it and compare it against the expected subscriptions.
     */
    private final Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
    /**
     * Captured before any test changes the default, so tearDown can restore it.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private MyApp app;

    @Before
    public void setUp() {
        Host.boot();
        app = (MyApp) RuntimeEnvironment.getApplication();
        topics.clear();
        // Clearing the static data makes MainActivity download the overview again instead of
        // reusing a previous test's copy.
        AppData.clearLanguageSpecificData();
        com.veldevia.vikslib.AppData.gPromotedApps = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // Waits until the task pool and Volley's dispatchers are idle twice in a row, so a late
        // response cannot fill a later test's data.
        Host.settle();
        Locale.setDefault(deviceLocale);
    }

    /** The app starts again, at that screen, after the user saved a language on an earlier run. */
    static <T extends Activity> T startWithLanguage(MyApp app, String language, Class<T> screen, Intent intent) {
        // Saving the language makes isFirstRun false, so MainActivity proceeds; onCreate then
        // loads the language into Constants.APP_LANGUAGE.
        Utils.setFirstRunPreferenceKey(app, language);
        app.onCreate();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartAsksForLanguageAndContinueSavesAndSubscribesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent choice = shadowOf(main).getNextStartedActivity();
        FirstLaunchPreferenceActivity first =
                Robolectric.buildActivity(FirstLaunchPreferenceActivity.class, choice).setup().get();
        Spinner spinner = first.findViewById(R.id.language_selector_spinner);
        // Ten languages, with the first one selected and both hints hidden, unlike the
        // listed-locale case below.
        assertEquals(10, spinner.getCount());
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals(View.GONE, first.findViewById(R.id.language_change_title_primary).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.language_change_description_primary).getVisibility());

        // A topic left from an earlier language, which Continue must drop. The expected set holds
        // lang_ta alone, with no news_update, because the finished MainActivity never reached its
        // subscribe step.
        topics.add("lang_en");
        spinner.setSelection(5);
        Host.tap(first.getWindow().getDecorView(), "Continue");
        Intent home = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK together with NEW_TASK leaves the new MainActivity as the only screen, so
        // Back cannot return to the choice screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals(Set.of("lang_ta"), topics);
        // The chosen language is applied per screen, not through the JVM default locale.
        assertEquals(deviceLocale, Locale.getDefault());

        // The next cold start: MyApp loads the saved language and every screen shows it.
        Constants.APP_LANGUAGE = "en";
        // Resetting APP_LANGUAGE to "en" first proves that this onCreate, and not the earlier
        // choice screen, sets "ta".
        app.onCreate();
        assertEquals("ta", Constants.APP_LANGUAGE);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertFalse(again.isFinishing());
        // The activity's resources carry the saved locale, and ViksLib.init handed the same
        // language to the library.
        assertEquals("ta", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ta", com.veldevia.vikslib.AppData.APP_LANGUAGE);
    }

    @Test
    public void listedDeviceLanguageIsPreselectedWithHints() {
        // bn is a listed language, so it is preselected at position 2 and both hints are shown.
        Locale.setDefault(new Locale("bn"));
        FirstLaunchPreferenceActivity first =
                Robolectric.buildActivity(FirstLaunchPreferenceActivity.class).setup().get();
        assertEquals(2, ((Spinner) first.findViewById(R.id.language_selector_spinner)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, first.findViewById(R.id.language_change_title_primary).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.language_change_description_primary).getVisibility());
    }

    @Test
    public void topicsAreSubscribedOnlyOnTheFirstStart() {
        startWithLanguage(app, "en", MainActivity.class, null);
        assertEquals(Set.of("news_update", "lang_en"), topics);
        topics.clear();
        // The second start finds the subscription preference already set and subscribes to
        // nothing.
        startWithLanguage(app, "en", MainActivity.class, null);
        assertTrue(topics.isEmpty());
    }

    @Test
    public void mainScreenOpensEachScreenAndUpReturns() {
        MainActivity main = startWithLanguage(app, "en", MainActivity.class, null);
        View screen = main.getWindow().getDecorView();
        Host.tap(screen, main.getString(R.string.latest_news));
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        Host.tap(screen, main.getString(R.string.opinion_polls));
        Intent polls = shadowOf(main).getNextStartedActivity();
        assertEquals(OpinionPollsActivity.class.getName(), polls.getComponent().getClassName());
        Host.tap(screen, main.getString(R.string.about_app));
        assertEquals(AboutAppActivity.class.getName(), started(main));

        // Up leaves for the parent that the manifest names (the host does the navigation).
        NewsActivity newsScreen = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        // clickMenuItem returns true when the Up item is handled; the screen it leads to comes
        // from the manifest parent checked next.
        assertTrue(shadowOf(newsScreen).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(newsScreen));
        OpinionPollsActivity pollsScreen = Robolectric.buildActivity(OpinionPollsActivity.class, polls).setup().get();
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(pollsScreen));
    }

    @Test
    public void aboutShowsTappableSponsorAndCreditLinks() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        TextView credits = about.findViewById(R.id.about_credits);
        TextView description = about.findViewById(R.id.about_description);
        assertTrue(credits.getText().toString().startsWith(about.getString(R.string.sponsored_by)));
        for (TextView view : new TextView[] {credits, description}) {
            assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
            // Each view holds exactly one link, and LinkMovementMethod makes that link respond to
            // taps.
            assertEquals(1, view.getUrls().length);
        }
        assertEquals("https://www.sponsor.example", credits.getUrls()[0].getURL());
    }

    @Test
    public void backOffersExitDialogAndExitClosesTheApp() {
        MainActivity main = startWithLanguage(app, "en", MainActivity.class, null);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.app_promotion_layout)).getChildCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.exit_rateButton).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The exit takes effect only after the main looper runs its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
