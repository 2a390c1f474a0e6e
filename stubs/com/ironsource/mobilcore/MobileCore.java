package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for MobileCore. There is no ad server here: a load reports AD_UNIT_LOAD_ERROR to the
 * listener on the main thread, unless a test has set fill. A shown ad is dismissed at once.
 */
public class MobileCore {
    /** Set only by a test, to make loads succeed. */
    public static boolean fill;
    /** How many ads were shown, for a test to read. */
    public static int shown;
    private static AdUnitEventListener listener;

    public enum AD_UNITS {
        INTERSTITIAL
    }

    public enum AD_UNIT_TRIGGER {
        MAIN_MENU
    }

    public enum LOG_TYPE {
        DEBUG, PRODUCTION
    }

    public static void init(Activity activity, String developerHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static void setAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
        listener = adUnitEventListener;
    }

    public static void loadAdUnit(final AD_UNITS adUnit, final AD_UNIT_TRIGGER trigger) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdUnitEvent(adUnit, fill ? AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY
                            : AdUnitEventListener.EVENT_TYPE.AD_UNIT_LOAD_ERROR, trigger);
                }
            }
        });
    }

    public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger, CallbackResponse callback) {
        shown++;
        callback.onConfirmation(trigger, CallbackResponse.TYPE.INTERSTITIAL_BACK);
        if (listener != null) {
            listener.onAdUnitEvent(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED, trigger);
        }
    }
}
