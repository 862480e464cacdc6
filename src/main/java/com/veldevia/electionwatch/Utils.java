/*
 * Stores the chosen language in preferences: an empty value marks a first run, and
 * loadAppPreferences falls back to "en" when nothing is saved. Network status comes from
 * ConnectivityManager, and no active network counts as offline.
 */
package com.veldevia.electionwatch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldevia.vikslib.ViksLibUtils;

class Utils {
    /**
     * Holds the chosen language code; it stays unset until the first-launch choice is saved.
     */
    private static final String PREF_APP_LANGUAGE = "ElectionWatchAppLanguage_v1";

    static void setFirstRunPreferenceKey(Context context, String language) {
        ViksLibUtils.addPreference(context, PREF_APP_LANGUAGE, language);
    }

    static boolean isFirstRun(Context context) {
        return ViksLibUtils.getPreference(context, PREF_APP_LANGUAGE, "").isEmpty();
    }

    static void loadAppPreferences(Context context) {
        Constants.APP_LANGUAGE = ViksLibUtils.getPreference(context, PREF_APP_LANGUAGE, "en");
    }

    static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
