/*
 * Drives the rating dialog from start to finish under Robolectric. It boots the local server,
 * shows the dialog, and submits a two-star rating with written feedback. It then checks the
 * thanking toast and the single review form the server received.
 */
package com.veldevia.vikslib.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.veldevia.electionwatch.Host;
import com.veldevia.vikslib.ViksLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogHelperTest {

    @Test
    public void lowRatingFeedbackIsPostedAndThanked() {
        StubServer server = Host.boot();
        // Clearing first means the exact-list assertion below sees only what this test posts.
        server.getReviews().clear();
        ViksLib.init(false, "hi", "com.veldevia.electionwatch");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RatingDialogHelper.showRatingDialog(activity, "main");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(2);
        ((EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Add district maps");
        dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();

        assertTrue(Host.waitFor(() -> "Thank you for the feedback!".equals(ShadowToast.getTextOfLatestToast())));
        // This runs only after the toast has appeared. Comparing the whole list with assertEquals
        // also fails if the form arrived twice or carried extra or missing fields.
        assertEquals(List.of(Map.of("appId", "com.veldevia.electionwatch", "language", "hi",
                "message", "Add district maps", "version", "25")), server.getReviews());
    }
}
