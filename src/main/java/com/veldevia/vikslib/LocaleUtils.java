package com.veldevia.vikslib;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.util.Locale;

/**
 * Holds the locale chosen for the app and applies it to activities and to the application. The
 * JVM default locale is left alone.
 */
public class LocaleUtils {
    private static Locale sLocale;

    public static void setLocale(Locale locale) {
        sLocale = locale;
    }

    /**
     * Must run before the wrapper's base context is attached, as in an activity's constructor.
     */
    public static void updateConfig(ContextThemeWrapper wrapper) {
        if (sLocale != null) {
            Configuration configuration = new Configuration();
            configuration.setLocale(sLocale);
            wrapper.applyOverrideConfiguration(configuration);
        }
    }

    public static void updateConfig(Application app, Configuration configuration) {
        if (sLocale != null) {
            Configuration config = new Configuration(configuration);
            config.setLocale(sLocale);
            Resources resources = app.getBaseContext().getResources();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
