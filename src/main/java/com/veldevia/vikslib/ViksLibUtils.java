/*
 * Static helpers over the default SharedPreferences for string and boolean values, a context check
 * for Glide, and an Instagram profile launcher. Each preference call fetches the default
 * preferences again and writes with apply, which saves asynchronously.
 */
package com.veldevia.vikslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class ViksLibUtils {

  private static SharedPreferences getSharedPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static void addPreference(Context context, String key, String value) {
    SharedPreferences.Editor editor = getSharedPreferences(context).edit();
    editor.putString(key, value);
    editor.apply();
  }

  private static void addBooleanPreference(Context context, String key, boolean value) {
    SharedPreferences.Editor editor = getSharedPreferences(context).edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public static String getPreference(Context context, String key, String defaultValue) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    return sharedPreferences.getString(key, defaultValue);
  }

  private static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
    // Reads the same default preferences as getSharedPreferences, just fetched directly.
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean(key, defaultValue);
  }

  public static boolean isValidContextForGlide(Context context) {
    if (context == null) {
      return false;
    }
    // Only an Activity can be destroyed or finishing; any other non-null context, such as the
    // application, counts as usable.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      return !activity.isDestroyed() && !activity.isFinishing();
    }
    return true;
  }

  public static void handleInstagramFollowButtonClick(Context context) {
    Uri uri = Uri.parse("https://instagram.com/_u/example_user");
    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
    // Nothing is caught here, so the caller gets the exception from startActivity if no app can
    // handle the uri.
    context.startActivity(instagramIntent);
  }


}
