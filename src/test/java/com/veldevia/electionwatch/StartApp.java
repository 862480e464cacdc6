package com.veldevia.electionwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The start: Robolectric creates MyApp, this starts the launcher activity named in the manifest
 * and prints the text on screen. With -Dchoose=CODE it picks that language on the language screen
 * and taps Continue, as a user would. Run with:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.boot();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = show(launch);
        String choice = System.getProperty("choose", "");
        if (activity instanceof FirstLaunchPreferenceActivity && !choice.isEmpty()) {
            String[] values = app.getResources().getStringArray(R.array.pref_language_list_values);
            ((Spinner) activity.findViewById(R.id.language_selector_spinner))
                    .setSelection(Arrays.asList(values).indexOf(choice));
            System.out.println("[tapping Continue]");
            ((FirstLaunchPreferenceActivity) activity).OnContinueButtonClicked(null);
            show(shadowOf(activity).getNextStartedActivity());
        }
    }

    /** Starts the activity for the intent, follows any activity it hands over to, and prints it. */
    private Activity show(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            return show(shadowOf(activity).getNextStartedActivity());
        }
        Host.waitFor(() -> false == isLoading(activity));
        System.out.println("== " + activity.getTitle() + " (" + cls.getSimpleName() + ")");
        System.out.print(Host.screenText(activity.getWindow().getDecorView()));
        return activity;
    }

    private boolean isLoading(Activity activity) {
        android.view.View progress = activity.findViewById(R.id.overview_progress_bar);
        return progress != null && progress.getVisibility() == android.view.View.VISIBLE;
    }
}
