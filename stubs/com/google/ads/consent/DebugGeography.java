// Stand-in for Google's consent SDK DebugGeography.
package com.google.ads.consent;

public enum DebugGeography {
    /**
     * No DEBUG_GEOGRAPHY_NOT_EEA here, which the SDK has.
     */
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA
}
