package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view. There is no ad server here: a load answers
 * ERROR_CODE_NO_FILL on the main thread, unless a test has set fill.
 */
public class AdView extends View {
    /** Set only by a test, to make loads succeed. */
    public static boolean fill;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here, unlike Google Mobile Ads, which requires the size and unit ID before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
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

    public void destroy() {
        listener = null;
    }
}
