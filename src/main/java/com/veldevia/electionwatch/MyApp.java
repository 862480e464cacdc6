/*
 * Loads stored preferences, then forces the app locale to the configured language and applies that
 * locale again to every later configuration change.
 */
package com.veldevia.electionwatch;

import android.app.Application;
import android.content.res.Configuration;

import com.veldevia.vikslib.LocaleUtils;

import java.util.Locale;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.loadAppPreferences(this);
        LocaleUtils.setLocale(new Locale(Constants.APP_LANGUAGE));
        LocaleUtils.updateConfig(this,
                getBaseContext().getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes each new configuration through LocaleUtils, so the locale set in onCreate is
        // applied to it as well.
        LocaleUtils.updateConfig(this, newConfig);
    }
}
