// Stand-in for Google Mobile Ads' AdListener: banner events an app may override. Not the real SDK.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
