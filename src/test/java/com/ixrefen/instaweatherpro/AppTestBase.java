package com.ixrefen.instaweatherpro;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import Weather.RemoteFetch;
import openweathermap.ForecastServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as AppStart does: the weather service replacement on loopback, a position near
 * Belgrade, and a fresh MainActivity for each test.
 */
public abstract class AppTestBase {
    ForecastServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    SharedPreferences prefs;
    /** When onCreate ran, by the main looper's clock. */
    long created;

    @Before
    public void startHost() throws Exception {
        // Same host setup as AppStart, with the position in Belgrade.
        server = AppStart.prepareHost(44.80, 20.46);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A static field, cleared so that awaitFetch waits for this test's fetch and not one left
        // by an earlier test.
        Tab1_Current_Weather.mainCurr = null;
        // A static list shared by all tests in the JVM.
        FlurryAgent.events.clear();
        // Every network starts without fill, and tests turn on only the ones they need.
        com.facebook.ads.InterstitialAd.fill = false;
        com.facebook.ads.AdView.fill = false;
        com.google.android.gms.ads.InterstitialAd.fill = false;
        com.google.android.gms.ads.AdView.fill = false;
        com.ironsource.mobilcore.MobileCore.fill = false;
        com.mopub.mobileads.MoPubInterstitial.fill = false;
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Starts MainActivity and runs it until the first fetch has landed. */
    void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        // Taken after onCreate has returned, and the ad tests time everything from here.
        created = SystemClock.uptimeMillis();
        controller.start().resume().visible();
        activity = AppStart.nameNetworks(controller.get());
        awaitFetch();
    }

    /** Runs the main looper until the fetch thread's result, or place_not_found, has been posted. */
    void awaitFetch() throws Exception {
        // Either outcome passes, because tests with an unknown stored city expect the toast.
        AppStart.awaitFetch(activity);
        assertTrue("no fetch", Tab1_Current_Weather.mainCurr != null || ShadowToast.showedToast(string(R.string.place_not_found)));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Switches without smooth scrolling, so the page is current at once.
     */
    void showPage(int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
    }

    static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String string(int id) {
        return activity.getString(id);
    }

    /** What the service answers for a city, as the app asked it. */
    JSONObject forecast(String city, boolean metric) {
        return RemoteFetch.getJSONwithName(city, string(R.string.open_weather_maps_app_id), metric);
    }

    /** A temperature as the app shows it: truncated, with the left-to-right mark and degree sign. */
    static String degrees(double value) {
        // The cast truncates toward zero: 21.7 gives "21", -3.9 gives "-3", and -0.4 gives "0",
        // never "-0".
        return "\u200e" + (long) value + "\u00b0";
    }
}
