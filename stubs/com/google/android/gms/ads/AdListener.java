// Stand-in for the Google Mobile Ads SDK (not served by the registry): there is no ad server here.
package com.google.android.gms.ads;

/** Callbacks of an ad's life; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
