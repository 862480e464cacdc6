// Stand-in for Google Mobile Ads' LoadAdError: the type of a failed load. Blank ads never fail,
// so none is made. Not the real SDK.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
