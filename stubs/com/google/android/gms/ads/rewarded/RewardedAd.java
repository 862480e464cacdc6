// Stand-in for Google Mobile Ads' RewardedAd: every load serves a blank ad, and showing it grants
// the reward at once. Not the real SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private FullScreenContentCallback mCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /** Runs showed, then the reward, then dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (mCallback != null) {
            mCallback.onAdShowedFullScreenContent();
        }
        rewardListener.onUserEarnedReward(new RewardItem());
        if (mCallback != null) {
            mCallback.onAdDismissedFullScreenContent();
        }
    }
}
