/*
 * Tracks which premium content keys were unlocked by watching a rewarded video, and persists a map
 * from key to activation Date as JSON in the default SharedPreferences. Both constructors load
 * that map and drop entries older than 30 days. showPremiumContentDialog opens
 * PremiumContentUnlockerDialog with a handler that shows the rewarded ad; the reward callback
 * stores the key, saves the map and refreshes the options menu. initializeRewardedAd must have
 * loaded an ad first, and it loads the next one after each dismissal. Purchase and dismiss clicks
 * go to the optional listener.
 */
package com.veldevia.vikslib.dialogs;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldevia.vikslib.interfaces.PremiumContentEventHandler;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PremiumContentHelper {

    private Context mContext;
    private OnPremiumContentEventsListener mListener;
    private RewardedAd mRewardedAd;
    private final String PREF_KEY_REWARDED_VIDEO_ACTIVATIONS = "RewardedVideoActivations";
    /**
     * Keyed by reward key; a key's presence means it is unlocked, and the Date is used only for
     * expiry.
     */
    private Map<String,Date> mRewardedVideoActivationDates = new HashMap<>();
    /**
     * Set on each dialog show and read when the reward arrives, so the most recently shown
     * dialog's key is the one activated.
     */
    private String mRewardKey = "";

    public interface OnPremiumContentEventsListener {
        void onBuyProPlanClicked();
        void onPremiumContentDismissed();
    }

    public PremiumContentHelper(Context mContext) {
        this.mContext = mContext;
        getRewardedVideoActivations();
    }

    public PremiumContentHelper(Context mContext, OnPremiumContentEventsListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
        getRewardedVideoActivations();
    }

    /**
     * Expiry is applied only when a helper loads the map, so a key activated during this object's
     * life stays active until a new helper reloads it.
     */
    public boolean isPremiumContentActivated(String rewardKey) {
        return mRewardedVideoActivationDates.containsKey(rewardKey);
    }

    private void addActivation(String contentId) {
        // An empty key, such as the initial mRewardKey, is not stored or saved.
        if(!contentId.isEmpty()) {
            mRewardedVideoActivationDates.put(contentId, new Date());
            saveRewardedVideoActivations();
        }
    }

    private void saveRewardedVideoActivations() {
        // Convert the hash map to a JSON string
        Gson gson = new Gson();
        String jsonMap = gson.toJson(mRewardedVideoActivationDates);

        // Save the JSON string to shared preferences
        PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit().putString(PREF_KEY_REWARDED_VIDEO_ACTIVATIONS, jsonMap).apply();
    }

    private void getRewardedVideoActivations() {
        // Retrieve the JSON string from shared preferences
        String jsonMap = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(PREF_KEY_REWARDED_VIDEO_ACTIVATIONS, null);
        if(jsonMap != null) {
            try {
                // Convert the JSON string back to a hash map
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Date>>() {
                }.getType();
                // If parsing throws, the exception is ignored and the empty map from the field
                // initializer is kept.
                mRewardedVideoActivationDates = gson.fromJson(jsonMap, type);
            } catch (Exception ignore) {
            }
        }
        //Remove expired rewarded video activations
        Iterator<Map.Entry<String,Date>> iterator = mRewardedVideoActivationDates.entrySet().iterator();
        Date now = new Date();
        long rewardedVideoAdActivationExpiryDays = 30;
        while (iterator.hasNext()) {
            Map.Entry<String,Date> entry = iterator.next();
            Date thisActivationDate = entry.getValue();
            // With 30 days, an entry activated at time T is removed at any load later than T plus
            // 2,592,000,000 ms.
            if(isStartDateExpired(rewardedVideoAdActivationExpiryDays, thisActivationDate, now)) {
                iterator.remove();
            }
        }
    }

    /**
     * expiryDays is a long, so the product is computed in long arithmetic. Example: 30 gives
     * 2,592,000,000 ms, which is beyond the int range. The check is strictly after, so a date
     * exactly at the limit is not yet expired.
     */
    private boolean isStartDateExpired(long expiryDays, Date fromDate, Date toDate) {
        long expiryDurationMillis = expiryDays * 24 * 60 * 60 * 1000;
        long expiryDate = fromDate.getTime() + expiryDurationMillis;
        Date quittedDate = new Date(expiryDate);
        return toDate.after(quittedDate);
    }

    public void showPremiumContentDialog(Activity activity, String rewardKey) {
        mRewardKey = rewardKey;
        PremiumContentEventHandler handler = new PremiumContentEventHandler() {
            @Override
            public void onBuyProButtonClicked() {
                if(mListener != null) mListener.onBuyProPlanClicked();
            }

            @Override
            public void onVideoWatchClicked() {
                if(mRewardedAd != null) {
                    // The ad is shown over the activity passed to showPremiumContentDialog; the
                    // lambda runs when the user earns the reward.
                    mRewardedAd.show(activity, rewardItem -> {
                        addActivation(mRewardKey);
                        Toasty.success(mContext, "Premium content activated successfully!",
                                Toast.LENGTH_SHORT, true).show();
                        ((Activity)mContext).invalidateOptionsMenu();
                    });
                } else {
                    // Reached while the ad is still loading, after a failed load, or after the ad
                    // was shown and before the reload completes.
                    Toasty.error(mContext, "Reward not loaded yet. Please try again!",
                            Toast.LENGTH_SHORT, true).show();
                }
            }

            @Override
            public void onPremiumContentDismissed() {
                if(mListener != null) mListener.onPremiumContentDismissed();
            }
        };
        PremiumContentUnlockerDialog dialog = new PremiumContentUnlockerDialog(
                mContext, isPremiumContentActivated(rewardKey), handler);
        dialog.show();
    }

    public void initializeRewardedAd(final String adUnitId) {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(mContext, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is shown so it cannot be shown twice; taps
                        // until the reload finishes get the not-loaded toast.
                        mRewardedAd = null;
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        //Do nothing
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        //Preload the next video ad.
                        initializeRewardedAd(adUnitId);
                    }
                });
            }
        });
    }
}
