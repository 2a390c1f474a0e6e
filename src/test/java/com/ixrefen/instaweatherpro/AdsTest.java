/*
 * Robolectric tests of the interstitial chain and the banner. The ad classes here expose static
 * fill flags, which decide whether a network has an ad, and shown counters, which count displays.
 * Each test resets the counters, sets the fills, launches MainActivity through AppTestBase, and
 * advances the main looper's clock to the point after the splash where the first interstitial
 * appears. shows() packs the four counters into one string, so a whole outcome is checked in one
 * assertion.
 */
package com.ixrefen.instaweatherpro;

import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import com.ironsource.mobilcore.MobileCore;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    @Before
    public void noShowsYet() {
        // JUnit runs the base class's @Before first, so the fills are already cleared here. This
        // method is also called mid-test to restart the count before a relaunch.
        com.facebook.ads.InterstitialAd.shown = 0;
        com.google.android.gms.ads.InterstitialAd.shown = 0;
        MobileCore.shown = 0;
        MoPubInterstitial.shown = 0;
    }

    /** Interstitials shown so far: Facebook, AdMob, MobileCore, MoPub. */
    static String shows() {
        return Arrays.toString(new int[]{com.facebook.ads.InterstitialAd.shown, com.google.android.gms.ads.InterstitialAd.shown,
                MobileCore.shown, MoPubInterstitial.shown});
    }

    /** Launches with the given networks filling, and runs to the interstitial after the splash. */
    void launchToInterstitial(boolean facebook, boolean adMob, boolean mobileCore, boolean moPub) throws Exception {
        com.facebook.ads.InterstitialAd.fill = facebook;
        // Each network's banner fill follows its interstitial fill.
        com.facebook.ads.AdView.fill = facebook;
        com.google.android.gms.ads.InterstitialAd.fill = adMob;
        com.google.android.gms.ads.AdView.fill = adMob;
        MobileCore.fill = mobileCore;
        MoPubInterstitial.fill = moPub;
        launch();
        // The target is 7000 ms after onCreate by the looper clock. Launch already idled while
        // awaiting the fetch, so only the remainder runs. For example, if launch ended at created
        // + 1200, the looper runs 5800 ms more.
        idleFor(created + 7000 - SystemClock.uptimeMillis());
    }

    @Test
    public void withoutFillTheChainRunsToMoPubsReloadAndNoBannerShows() throws Exception {
        launch();
        MoPubInterstitial first = activity.moPubInterstitial;
        // By 7600 ms every network has failed to fill, and activity.moPubInterstitial must have
        // been replaced by a new instance.
        idleFor(created + 7600 - SystemClock.uptimeMillis());
        assertEquals("[0, 0, 0, 0]", shows());
        assertNotSame(first, activity.moPubInterstitial);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_wrapper)).getChildCount());
    }

    @Test
    public void facebookShowsAfterTheSplashReloadsAfterDismissalAndItsBannerIsAttached() throws Exception {
        // With every network filling, only the first one in the chain shows.
        launchToInterstitial(true, true, true, true);
        assertEquals("[1, 0, 0, 0]", shows());
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.banner_wrapper);
        // The banner is still hidden right after the interstitial. It is visible 400 ms later and
        // holds its ad view 100 ms after that.
        assertEquals(View.GONE, banner.getVisibility());
        idleFor(400);
        assertEquals(View.VISIBLE, banner.getVisibility());
        idleFor(100);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        // A second show on share is possible only if the interstitial reloaded after dismissal, so
        // the same counter reaches 2.
        activity.CallInterstitial(InterstitialLocation.INTERSTITIAL_ON_SHARE, activity);
        assertEquals("[2, 0, 0, 0]", shows());
    }

    @Test
    public void onShareFallsBackToAdMobThenMobileCoreThenMoPubEachReloadingAfterDismissal() throws Exception {
        launchToInterstitial(false, true, true, true);
        assertEquals("[0, 1, 0, 0]", shows());
        idleFor(500);
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_wrapper)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        activity.CallInterstitial(InterstitialLocation.INTERSTITIAL_ON_SHARE, activity);
        assertEquals("[0, 2, 0, 0]", shows());

        // Each phase relaunches inside this one test. noShowsYet clears the counters and
        // launchToInterstitial sets all six fills again, so nothing carries over between phases.
        noShowsYet();
        launchToInterstitial(false, false, true, true);
        assertEquals("[0, 0, 1, 0]", shows());
        // idle runs the work posted after the first show, such as the reload, before the share
        // request.
        idle();
        activity.CallInterstitial(InterstitialLocation.INTERSTITIAL_ON_SHARE, activity);
        assertEquals("[0, 0, 2, 0]", shows());

        noShowsYet();
        launchToInterstitial(false, false, false, true);
        assertEquals("[0, 0, 0, 1]", shows());
        idle();
        activity.CallInterstitial(InterstitialLocation.INTERSTITIAL_ON_SHARE, activity);
        assertEquals("[0, 0, 0, 2]", shows());
    }

    @Test
    public void onEntrySkipsAdMob() throws Exception {
        com.google.android.gms.ads.InterstitialAd.fill = true;
        MoPubInterstitial.fill = true;
        launch();
        // Only AdMob and MoPub fill here, and the show still goes to MoPub.
        activity.CallInterstitial(InterstitialLocation.INTERSTITIAL_ON_ENTRY, activity);
        assertEquals("[0, 0, 0, 1]", shows());
    }
}
