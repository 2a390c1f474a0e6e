package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network's interstitial. There is no ad server here: a load
 * answers "no fill" on the main thread, unless a test has set fill. A shown ad is dismissed at
 * once, as nobody looks at it.
 */
public class InterstitialAd implements Ad {
    /** Set only by a test, to make loads succeed. */
    public static boolean fill;
    /** How many ads were shown, for a test to read. */
    public static int shown;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (fill) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            throw new IllegalStateException("Interstitial not loaded");
        }
        shown++;
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
