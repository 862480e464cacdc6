/*
 * Holds library-wide settings and the promoted-app list, which is filled from a remote ads
 * endpoint. retrieveHouseAds sends a GET with APP_ID and APP_LANGUAGE, and on success parses the
 * array, filters it by install state into gPromotedApps, prefetches the icons and notifies the
 * listener. Both values are read when the request is built, so ViksLib.init should run first.
 */
package com.veldevia.vikslib;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.veldevia.vikslib.fragments.RecommendedAppsFragment;
import com.veldevia.vikslib.model.HouseAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AppData {
  public static String APP_LANGUAGE = "en";
  public static String APP_ID = "";
  public static boolean DEBUG = false;
  /**
   * Replaced with a new list on each successful fetch.
   */
  public static List<HouseAd> gPromotedApps = new ArrayList<>();



  public static void retrieveHouseAds(final Context context,
      final RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener listener) {
    JsonArrayRequest adsRequest = new JsonArrayRequest(Request.Method.GET,
        "https://appstore.example/api/v2/ads?appId=" + APP_ID
            + "&lang=" + APP_LANGUAGE,
        null, new Response.Listener<JSONArray>() {
      @Override
      public void onResponse(JSONArray response) {
        List<HouseAd> adsList = JsonContentParser.parseHouseAds(response);
        filterValidAds(context, adsList);
        // Runs after filtering so only the kept ads have their icons downloaded.
        warmupHouseAdIcons(context);

        if (listener != null) {
          listener.onRecommendedAppsServerRequestCompleted();
        }
      }
    }, new Response.ErrorListener() {
      // Failures are ignored; gPromotedApps keeps its previous list and the listener is not
      // called.
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    }) {
      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "gzip");
        return headers;
      }
    };
    VolleySingleton.getInstance(context).addToRequestQueue(adsRequest);
  }

  private static void warmupHouseAdIcons(Context context) {
    if (gPromotedApps == null) {
      return;
    }
    for (HouseAd ad : gPromotedApps) {
      if (ad.thumbnailUrl != null && !ad.thumbnailUrl.isEmpty()) {
        // Checked per ad, so an activity that finishes mid-loop stops the remaining downloads.
        if (!ViksLibUtils.isValidContextForGlide(context)) continue;
        // Downloads into Glide's cache at 150 by 150 with no target, so later loads can be served
        // from that cache.
        Glide.with(context)
            .downloadOnly()
            .load(ad.thumbnailUrl)
            .submit(150, 150);
      }
    }
  }

  private static void filterValidAds(Context context, List<HouseAd> adsList) {
    gPromotedApps = new ArrayList<>();
    for (HouseAd ad : adsList) {
      // A value of 1 keeps the ad only if its app is not installed, 2 only if it is, and any other
      // value always keeps it; e.g. A(1, installed) and B(2, installed) leave just B.
      int prerequisites = ad.prerequisites;
      if (prerequisites == 1) {
        boolean installed = checkIfAppInstalled(context, ad.androidAppId);
        if (!installed) {
          gPromotedApps.add(ad);
        }
      } else if (prerequisites == 2) {
        boolean installed = checkIfAppInstalled(context, ad.androidAppId);
        if (installed) {
          gPromotedApps.add(ad);
        }
      } else {
        gPromotedApps.add(ad);
      }
    }
  }

  private static boolean checkIfAppInstalled(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    // An app with no launch intent counts as not installed here.
    return pm.getLaunchIntentForPackage(packageName) != null;
  }
}
