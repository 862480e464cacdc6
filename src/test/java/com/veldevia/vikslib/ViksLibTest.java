/*
 * Checks three ViksLib entry points: init filling the AppData request values and the locale of the
 * library's screens, the liveness test ViksLibUtils applies to contexts before image loading, and
 * the follow button's view intent.
 */
package com.veldevia.vikslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.veldevia.vikslib.activities.InAppProductsBillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViksLibTest {

    @Test
    public void initSetsRequestValuesAndTheLibraryScreensLocale() {
        // Language "ml" is expected both in AppData.APP_LANGUAGE and as the first locale of an
        // InAppProductsBillingActivity started afterwards.
        ViksLib.init(true, "ml", "com.example.host");
        assertTrue(AppData.DEBUG);
        assertEquals("ml", AppData.APP_LANGUAGE);
        assertEquals("com.example.host", AppData.APP_ID);
        Activity screen = Robolectric.buildActivity(InAppProductsBillingActivity.class).setup().get();
        assertEquals("ml", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void glideTakesOnlyLiveContexts() {
        // A context is expected to be rejected when null, and also once its activity is finishing
        // or destroyed; the application and a live activity pass.
        assertFalse(ViksLibUtils.isValidContextForGlide(null));
        assertTrue(ViksLibUtils.isValidContextForGlide(RuntimeEnvironment.getApplication()));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ViksLibUtils.isValidContextForGlide(controller.get()));
        // finish() alone must already make the activity fail the check, before destroy() runs.
        controller.get().finish();
        assertFalse(ViksLibUtils.isValidContextForGlide(controller.get()));
        controller.destroy();
        assertFalse(ViksLibUtils.isValidContextForGlide(controller.get()));
    }

    @Test
    public void followButtonOpensTheProfile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The button is expected to start an ACTION_VIEW whose data is the profile URI below.
        ViksLibUtils.handleInstagramFollowButtonClick(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://instagram.com/_u/example_user"), intent.getData());
    }
}
