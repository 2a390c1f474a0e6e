/*
 * Public, non-final static strings, one for each advertising unit or analytics key, so they can be
 * reassigned at runtime.
 */
package com.ixrefen.instaweatherpro;

public class CommercialIDs {

    public static String facebookInterstitialID = "YOUR_FACEBOOK_INTERSTITIAL_ID";
    public static String facebookBannerID = "YOUR_FACEBOOK_BANNER_ID";
    public static String admobInterstitialID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String admobBannerID = "YOUR_ADMOB_BANNER_ID";
    public static String flurryID = "YOUR_FLURRY_API_KEY";
    public static String mopub_interstitial_id = "YOUR_MOPUB_INTERSTITIAL_ID";
    public static String mobcore_developer_hash = "YOUR_MOBCORE_DEVELOPER_HASH";

}
