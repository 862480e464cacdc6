/*
 * Copies the debug flag, language and app id into AppData and applies that language as the locale,
 * before any AppData request.
 */
package com.veldevia.vikslib;

import java.util.Locale;

public class ViksLib {

  public static void init(boolean enableDebugMode, String appLanguage, String appId) {
    AppData.DEBUG = enableDebugMode;
    AppData.APP_LANGUAGE = appLanguage;
    AppData.APP_ID = appId;
    LocaleUtils.setLocale(new Locale(AppData.APP_LANGUAGE));
  }
}
