// Stand-in for the Google Mobile Ads SDK (not served by the registry): there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size in dp. */
public class AdSize {
    /** The height of a standard banner, which the stand-in gives every anchored banner. */
    static final int BANNER_HEIGHT = 50;

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }
}
