// Stand-in for Google's consent SDK ConsentStatus.
package com.google.ads.consent;

public enum ConsentStatus {
    /**
     * Only UNKNOWN here; the SDK also has PERSONALIZED and NON_PERSONALIZED.
     */
    UNKNOWN
}
