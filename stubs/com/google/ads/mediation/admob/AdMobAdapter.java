// Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK (not served by the
// registry): only the class that keys an ad request's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
