package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize.
 */
public enum AdSize {
    BANNER
}
