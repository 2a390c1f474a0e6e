/*
 * Runs the whole app under Robolectric and prints what its screens show, and holds static helpers
 * that AppTestBase and the other tests reuse. prepareHost starts the local forecast server, points
 * RemoteFetch at it through the system property, grants the permissions, fakes an enabled GPS
 * provider with a fixed last location, and registers the startup sound with the media player
 * shadow. start then launches MainActivity, waits for the fetch, runs past the splash, and walks
 * the three pager pages printing their values. After that it saves a screenshot and opens the city
 * list. prepareHost has to run before the activity is built, so the fake location and server
 * address are already in place.
 */
package com.ixrefen.instaweatherpro;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import Weather.RemoteFetch;
import openweathermap.ForecastServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: mvn -q test -Dtest=AppStart [-Dlat=.. -Dlon=..]
 * [-Dcity=NAME]. The weather service is the replacement in stubs/openweathermap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The host's part: the service, a position, the permissions and the startup sound.
     */
    static ForecastServer prepareHost(double lat, double lon) throws Exception {
        ForecastServer server = new ForecastServer(0);
        // System properties are global to the JVM, so this address stays in effect for later tests
        // in the same run until it is set again.
        System.setProperty(RemoteFetch.SERVICE_URL_SETTING, server.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS is the provider GPSTracker tries first, so its first loop pass finds this fix.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Robolectric's media player shadow raises an error for a data source it has no info for.
        // The two numbers are the duration and the preparation delay in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.sound1), new ShadowMediaPlayer.MediaInfo(500, 0));
        return server;
    }

    /**
     * Names the activity's networks (Robolectric's default: mobile connected, Wi-Fi not) as
     * Android does.
     */
    static MainActivity nameNetworks(MainActivity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Application.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // getTypeName returns this private field, so writing it by reflection is what makes
            // the networks report these names.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return activity;
    }

    /**
     * Runs the main looper until the fetch thread has posted its result, or place_not_found.
     */
    static void awaitFetch(Context context) throws InterruptedException {
        String notFound = context.getString(R.string.place_not_found);
        // The loop runs at most 400 rounds of 25 ms, about 10 seconds of wall time. It sleeps for
        // real because the fetch runs on another thread, then idles the looper to run what that
        // thread posted. It returns silently on timeout; AppTestBase.awaitFetch asserts
        // afterwards.
        for (int i = 0; i < 400 && Tab1_Current_Weather.mainCurr == null && !ShadowToast.showedToast(notFound); i++) {
            TimeUnit.MILLISECONDS.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The 24-hour page's views, slot by slot: hour, temperature, icon. */
    static final int[][] SLOTS = {{R.id.dateFirst, R.id.firstTemperature, R.id.imageFirst}, {R.id.dateSecond, R.id.secondTemperature, R.id.imageSecond},
            {R.id.dateThird, R.id.thirdTemperature, R.id.imageThird}, {R.id.dateFourth, R.id.fourthTemperature, R.id.imageFourth},
            {R.id.dateFifth, R.id.fifthTemperature, R.id.imageFifth}, {R.id.dateSixth, R.id.sixthTemperature, R.id.imageSixth},
            {R.id.dateSeventh, R.id.seventhTemperature, R.id.imageSeventh}, {R.id.dateEighth, R.id.eighthTemperature, R.id.imageEighth}};
    /** The 5-day page's views, day by day: weekday, max, min. */
    static final int[][] DAYS = {{R.id.dayOfweekFirst, R.id.firstDayMax, R.id.firstDayMin}, {R.id.dayOfweekSecond, R.id.secondDayMax, R.id.secondtDayMin},
            {R.id.dayOfweekThird, R.id.thirdDayMax, R.id.thirdDayMin}, {R.id.dayOfweekFourth, R.id.fourthDayMax, R.id.fourthDayMin},
            {R.id.dayOfweekFifth, R.id.fifthDayMax, R.id.fifthDayMin}};

    /** The names that the city list shows, once the locations panel is open. */
    static List<String> cityNames(MainActivity activity) {
        // Idling first lets the list lay out its rows after the panel opened. Only attached
        // children are read, so rows that are not laid out are not returned.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.locationList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.city_name)).getText().toString());
        }
        return names;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        // Without -Dlat or -Dlon, the defaults 44.80 and 20.46 are used; parseDouble throws on
        // non-numeric text.
        ForecastServer server = prepareHost(Double.parseDouble(System.getProperty("lat", "44.80")),
                Double.parseDouble(System.getProperty("lon", "20.46")));
        String city = System.getProperty("city", "");
        // An empty or absent city leaves the LastSelectedCity preference untouched.
        if (!city.isEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(Statics.LastSelectedCity, city).apply();
        }
        MainActivity activity = nameNetworks(Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get());
        awaitFetch(activity);
        // Eight seconds of looper time covers the 7000 ms after creation at which AdsTest expects
        // the first interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        activity.findViewById(R.id.tutorial_view).performClick();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Current weather: " + text(activity, R.id.temperature) + ", max " + text(activity, R.id.maxTemperature)
                + ", min " + text(activity, R.id.minTemperature) + ", humidity " + text(activity, R.id.humidity)
                + ", " + text(activity, R.id.weatherCondition));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // After each page change, idle runs the posted work before that page's views are looked up
        // by id.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int[] day : DAYS) {
            System.out.println("Next 5 days: " + text(activity, day[0]) + " max " + text(activity, day[1]) + " min " + text(activity, day[2]));
        }
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int[] slot : SLOTS) {
            System.out.println("Next 24 hours: " + text(activity, slot[0]) + " " + text(activity, slot[1]));
        }
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // "C" is returned only when the preference was never written.
        System.out.println("Unit: " + PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(Statics.LastSelectedTemperatureFormat, "C"));
        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the visible() step. Under NATIVE graphics mode, draw
        // renders real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the file lands in the build's target
        // folder.
        File file = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
        // These are the same two clicks a user makes: open the side menu, then the locations
        // panel.
        activity.findViewById(R.id.sidemenuopen).performClick();
        activity.findViewById(R.id.location).performClick();
        System.out.println("Cities: " + String.join(", ", cityNames(activity)));
        server.stop();
    }
}
