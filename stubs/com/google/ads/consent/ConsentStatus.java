package com.google.ads.consent;

/**
 * Stand-in for the consent library's status of the user's ad consent.
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
