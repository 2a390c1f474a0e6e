package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' interstitial. There is no ad server here: a load answers
 * ERROR_CODE_NO_FILL on the main thread, unless a test has set fill. A shown ad is closed at
 * once, as nobody looks at it.
 */
public class InterstitialAd {
    /** Set only by a test, to make loads succeed. */
    public static boolean fill;
    /** How many ads were shown, for a test to read. */
    public static int shown;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, unlike Google Mobile Ads, which requires a unit ID before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            shown++;
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
