// Stand-in for Google Mobile Ads' AdError: the type of a failed show. Blank ads never fail, so
// none is made. Not the real SDK.
package com.google.android.gms.ads;

public class AdError {
}
