package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad network's adapter class; it only serves as the key of a request's extras.
 */
public final class AdMobAdapter {
}
