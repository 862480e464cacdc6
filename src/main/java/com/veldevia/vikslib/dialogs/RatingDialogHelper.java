/*
 * Shows a star rating dialog from a rating library and posts its written feedback, with app id,
 * language and version code, to a review endpoint through the shared Volley queue. A short success
 * toast thanks the user when the server responds.
 */
package com.veldevia.vikslib.dialogs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.VolleySingleton;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

public class RatingDialogHelper {

    public static void showRatingDialog(Context context, String screen) {
        // threshold(3) is the rating value the library compares star ratings against; the screen
        // name is passed through to submitAppReview.
        RatingDialog ratingDialog = new RatingDialog.Builder(context)
                .threshold(3)
                .title(R.string.rating_dialog_message, R.color.black)
                .onRatingBarFormSubmit(feedback -> {

                    submitAppReview(context, feedback, screen);
                    // The callback type expects a return value, so null is returned after the
                    // submission is queued.
                    return null;
                })
                .build();

        // Display the rating dialog
        ratingDialog.show();
    }

    private static void submitAppReview(Context cont, String message, String screen) {
        //API at the server to add the review
        String endPoint = "https://reviews.example/api/submit/review";

        // A POST request; the success lambda shows a toast, and the error lambda does nothing, so
        // a failure shows no message.
        StringRequest apiRequest = new StringRequest(Request.Method.POST, endPoint,
            response -> Toasty.success(cont, "Thank you for the feedback!", Toast.LENGTH_SHORT, true).show(),
                error -> {

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("appId", AppData.APP_ID);
                map.put("language", AppData.APP_LANGUAGE);
                map.put("message", message);
                try {
                    PackageInfo pInfo = cont.getPackageManager()
                            .getPackageInfo(cont.getPackageName(), 0);
                    // Prefixing with an empty string turns the int versionCode into a String; if
                    // the package lookup throws, the version key is left out.
                    map.put("version", "" + pInfo.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                }
                return map;
            }
        };
        //Request Queue
        VolleySingleton.getInstance(cont).addToRequestQueue(apiRequest);
    }
}
