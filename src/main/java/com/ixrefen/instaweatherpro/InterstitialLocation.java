/*
 * Two tags, each equal to its own field name, for interstitial positions.
 */
package com.ixrefen.instaweatherpro;

public class InterstitialLocation {

    public static String INTERSTITIAL_ON_ENTRY = "INTERSTITIAL_ON_ENTRY";
    public static String INTERSTITIAL_ON_SHARE = "INTERSTITIAL_ON_SHARE";

}
