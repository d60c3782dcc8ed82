package com.google.ads.consent;

/**
 * Stand-in for the consent library's debug location setting.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}
