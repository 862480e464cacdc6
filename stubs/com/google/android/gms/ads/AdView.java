// Stand-in for Google Mobile Ads' AdView: a blank banner view whose every load succeeds at once.
// Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /** Serves a blank ad: the listener hears onAdLoaded right away. */
    public void loadAd(AdRequest adRequest) {
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }
}
