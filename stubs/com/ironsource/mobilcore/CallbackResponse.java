package com.ironsource.mobilcore;

/**
 * Stand-in for MobileCore's CallbackResponse.
 */
public interface CallbackResponse {
    enum TYPE {
        INTERSTITIAL_BACK, INTERSTITIAL_QUIT
    }

    void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE type);
}
