// Stand-in for the ad Consent SDK (not served by the registry): there is no consent server here.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
