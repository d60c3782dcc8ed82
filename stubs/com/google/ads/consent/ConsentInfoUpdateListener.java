package com.google.ads.consent;

/**
 * Stand-in for the consent library's callback of a consent status update.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
