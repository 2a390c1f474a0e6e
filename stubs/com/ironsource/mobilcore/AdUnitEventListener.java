package com.ironsource.mobilcore;

/**
 * Stand-in for MobileCore's AdUnitEventListener.
 */
public interface AdUnitEventListener {
    enum EVENT_TYPE {
        AD_UNIT_READY, AD_UNIT_LOAD_ERROR, AD_UNIT_DISMISSED
    }

    void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER... trigger);
}
