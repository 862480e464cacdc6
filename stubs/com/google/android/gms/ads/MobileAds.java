// Stand-in for Google Mobile Ads' MobileAds: global settings. Every ad here is blank, so the
// request configuration changes nothing. Not the real SDK.
package com.google.android.gms.ads;

public class MobileAds {

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
