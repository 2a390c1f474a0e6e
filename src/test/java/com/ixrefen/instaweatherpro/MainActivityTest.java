/*
 * Drives MainActivity under Robolectric and checks what the user sees: the splash and tutorial,
 * current weather, the 24-hour and 5-day pages, the tab dots, refresh, temperature units, the side
 * menu, the reminder alarm, the store links and the Flurry session. Each test starts the activity
 * through the inherited launch helper, or through launchPastSplash when the splash must be over.
 * It then clicks views and advances the main looper by time so that delayed work runs. Expected
 * screen text is worked out from the JSON that the forecast helper returns. Preferences and static
 * fields such as Tab1_Current_Weather.mainCurr and FlyOutContainer.menuCurrentState carry state
 * between the activity and the assertions.
 */
package com.ixrefen.instaweatherpro;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import Weather.Weather_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * ARGB colours of the unit labels: the selected unit is shown in BLUE and the other in WHITE,
     * as the unit tests assert.
     */
    static final int BLUE = 0xFF2196F3;
    static final int WHITE = 0xFFFAFAFA;

    /** Launches, then runs past the splash and the delayed updates. */
    void launchPastSplash() throws Exception {
        launch();
        // 7500 ms is enough because the splash test pins the loader's end between 7400 and 7500 ms
        // after creation.
        idleFor(7500);
    }

    /**
     * Opens the side menu and then its locations panel before reading the names, so the menu and
     * panel are left open afterwards.
     */
    List<String> cityList() {
        activity.findViewById(R.id.sidemenuopen).performClick();
        activity.findViewById(R.id.location).performClick();
        return AppStart.cityNames(activity);
    }

    /**
     * Checks the four current-weather fields against the main block of the first list entry.
     * Humidity is expected as U+200E, the integer and a percent sign, so a humidity of 63 must
     * show as that mark followed by 63%.
     */
    void assertCurrentWeather(JSONObject forecast) throws Exception {
        JSONObject main = forecast.getJSONArray("list").getJSONObject(0).getJSONObject("main");
        assertEquals(degrees(main.getDouble("temp")), text(R.id.temperature));
        assertEquals(degrees(main.getDouble("temp_max")), text(R.id.maxTemperature));
        assertEquals(degrees(main.getDouble("temp_min")), text(R.id.minTemperature));
        assertEquals("\u200e" + main.getInt("humidity") + "%", text(R.id.humidity));
    }

    @Test
    public void splashRunsSevenSecondsThenTheTutorialShowsUntilTapped() throws Exception {
        launch();
        View loader = activity.findViewById(R.id.loader);
        View tutorial = activity.findViewById(R.id.tutorial_view);
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
        // By this check the sound may be still playing or already done, so either state is
        // accepted.
        assertTrue(EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(shadowOf(activity.mediaPlayer).getState()));
        assertTrue(((AnimationDrawable) activity.loaderHolder.getBackground()).isRunning());
        // Idles up to 7400 ms after the moment stored in created, where the loader must still
        // show. The next 100 ms must hide it, which places the end of the splash inside that
        // window.
        idleFor(created + 7400 - SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, loader.getVisibility());
        idleFor(100);
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
        // The splash sound is stopped once the splash ends, whatever state it reached before.
        assertEquals(State.STOPPED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        assertTrue(activity.rukawrapper.getAnimation() != null);
        // The flag is stored as the string TRUE once the tutorial is shown, and
        // tutorialIsSkippedAfterTheFirstLaunch sets the same value to skip it.
        assertEquals("TRUE", prefs.getString(Statics.TutorialLoaded, ""));
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
    }

    @Test
    public void leavingDuringTheSplashStopsItsDelayedWork() throws Exception {
        launch();
        MoPubInterstitial moPub = activity.moPubInterstitial;
        TextView temperature = (TextView) activity.findViewById(R.id.temperature);
        String shown = temperature.getText().toString();
        // Backing out and destroying the activity mid-splash, then idling 8000 ms (past the 7500
        // ms splash), must change neither the interstitial object nor the temperature text. This
        // shows that no delayed splash step ran after destroy.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        idleFor(8000);
        assertSame(moPub, activity.moPubInterstitial);
        assertEquals(shown, temperature.getText().toString());
    }

    @Test
    public void tutorialIsSkippedAfterTheFirstLaunch() throws Exception {
        // apply runs before launch, so the activity reads the flag on creation.
        prefs.edit().putString(Statics.TutorialLoaded, "TRUE").apply();
        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.tutorial_view).getVisibility());
    }

    @Test
    public void currentWeatherOfThePositionSelectsAndListsItsCity() throws Exception {
        launchPastSplash();
        // Belgrade is the place the test position resolves to, and true is the unit flag used
        // while Celsius is selected.
        JSONObject forecast = forecast("Belgrade", true);
        assertCurrentWeather(forecast);
        int id = forecast.getJSONArray("list").getJSONObject(0).getJSONArray("weather").getJSONObject(0).getInt("id");
        // Pairs of weather id and string resource. If the entry's id is not in this table, the
        // condition text is simply not checked.
        int[][] descriptions = {{800, R.string.sky_is_clear}, {801, R.string.few_clouds}, {803, R.string.broken_clouds},
                {500, R.string.light_rain}, {501, R.string.moderate_rain}, {600, R.string.light_snow}};
        for (int[] description : descriptions) {
            if (description[0] == id) {
                assertEquals(string(description[1]), text(R.id.weatherCondition));
            }
        }
        assertTrue(((ImageView) activity.findViewById(R.id.weatherImageHolder)).getDrawable() != null);
        assertEquals("Belgrade", prefs.getString(Statics.LastSelectedCity, ""));
        // Exactly one city, the located one, must be in the side menu's list.
        assertEquals("[Belgrade]", cityList().toString());
    }

    @Test
    public void savedCityIsFetchedByName() throws Exception {
        // Stored in lower case as paris. The fetch must show Paris's weather and write back the
        // name Paris with its capital.
        prefs.edit().putString(Statics.LastSelectedCity, "paris").apply();
        launchPastSplash();
        assertCurrentWeather(forecast("Paris", true));
        assertEquals("Paris", prefs.getString(Statics.LastSelectedCity, ""));
    }

    @Test
    public void unknownPlaceShowsPlaceNotFound() throws Exception {
        prefs.edit().putString(Statics.LastSelectedCity, "Atlantis").apply();
        launch();
        assertEquals(string(R.string.place_not_found), ShadowToast.getTextOfLatestToast());
        // An unknown name gives the place-not-found toast, and no current weather is kept in the
        // static field.
        assertNull(Tab1_Current_Weather.mainCurr);
    }

    @Test
    public void withoutALocationProviderTheSettingsAreOfferedAndNoPlaceIsFound() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turning off both the GPS and network providers leaves the activity with no way to find a
        // position.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        launch();
        assertEquals(string(R.string.place_not_found), ShadowToast.getTextOfLatestToast());
        // The positive button of the dialog shown at launch must open the system location
        // settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void next24HoursShowsEightSlotsWithHourTemperatureAndIcon() throws Exception {
        launchPastSplash();
        showPage(2);
        JSONArray list = forecast("Belgrade", true).getJSONArray("list");
        // Slot n shows list entry n. AppStart.SLOTS rows give the view ids of the hour text, the
        // temperature and the icon.
        for (int slot = 0; slot < 8; slot++) {
            JSONObject entry = list.getJSONObject(slot);
            // dt_txt has the form yyyy-MM-dd HH:mm:ss, so characters 11 up to 16 are the hour and
            // minute, for example 15:00.
            String hour = entry.getString("dt_txt").substring(11, 16);
            assertEquals(hour, text(AppStart.SLOTS[slot][0]));
            assertEquals(degrees(entry.getJSONObject("main").getDouble("temp")), text(AppStart.SLOTS[slot][1]));
            int id = entry.getJSONArray("weather").getJSONObject(0).getInt("id");
            // The icon is the resource Weather_2.setImage picks from the weather id and that hour,
            // and the slot number is used as the failure message.
            assertEquals("slot " + slot, Weather_2.setImage(id, hour), resourceOf((ImageView) activity.findViewById(AppStart.SLOTS[slot][2])));
        }
    }

    @Test
    public void next5DaysShowsWeekdaysAndEachDaysAveragedMaxAndMin() throws Exception {
        launchPastSplash();
        showPage(1);
        JSONArray list = forecast("Belgrade", true).getJSONArray("list");
        int entry = 0;
        for (int day = 0; day < 5; day++) {
            // Day 0 is tomorrow. Labels are full English weekday names for today plus 1 through 5.
            assertEquals(LocalDate.now().plusDays(day + 1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text(AppStart.DAYS[day][0]));
            // entry is not reset between days, so each day's group starts where the previous one
            // ended, and its date is the dt_txt date prefix of that first entry.
            String date = list.getJSONObject(entry).getString("dt_txt").substring(0, 10);
            double max = 0;
            double min = 0;
            int count = 0;
            // The loop sums temp_max and temp_min over the consecutive entries that share the
            // date, and count becomes the group's size.
            for (; entry < list.length() && list.getJSONObject(entry).getString("dt_txt").startsWith(date); entry++, count++) {
                max += list.getJSONObject(entry).getJSONObject("main").getDouble("temp_max");
                min += list.getJSONObject(entry).getJSONObject("main").getDouble("temp_min");
            }
            // The day's value is the average rounded half-up to two places. For example, maxima
            // 20.0, 22.5 and 21.0 sum to 63.5, and 63.5 / 3 = 21.1666… rounds to 21.17.
            assertEquals(degrees(new BigDecimal(max / count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), text(AppStart.DAYS[day][1]));
            assertEquals(degrees(new BigDecimal(min / count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), text(AppStart.DAYS[day][2]));
        }
    }

    @Test
    public void swipingOrTappingATabChangesThePageAndTheDotsFollow() throws Exception {
        launchPastSplash();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        ((ViewGroup) activity.tabs.getChildAt(0)).getChildAt(2).performClick();
        // The pager scrolls smoothly, frame by frame, as the screen is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Sixty 16 ms frames give about 960 ms. Each draw into the 1x1 bitmap lets the scroll
        // advance one step.
        for (int frame = 0; frame < 60; frame++) {
            idleFor(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
        // The third tab maps to page index 2, which lights tre and dims uno.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.dot_active, resourceOf(activity.tre));
        assertEquals(R.drawable.dot_inactive, resourceOf(activity.uno));
        // Without smooth scrolling the page changes at once, so one idle is enough before the dots
        // are checked.
        pager.setCurrentItem(1, false);
        idle();
        assertEquals(R.drawable.dot_active, resourceOf(activity.duo));
        assertEquals(R.drawable.dot_inactive, resourceOf(activity.tre));
    }

    @Test
    public void refreshFetchesTheSelectedCityOnlineAndAsksForInternetOffline() throws Exception {
        launchPastSplash();
        prefs.edit().putString(Statics.LastSelectedCity, "Rome").apply();
        // mainCurr is set to null before each click that should fetch again, as the units test
        // also does.
        Tab1_Current_Weather.mainCurr = null;
        activity.findViewById(R.id.Refresh).performClick();
        // The refreshed toast appears on the click itself, before the fetch has finished.
        assertEquals(string(R.string.data_refreshed), ShadowToast.getTextOfLatestToast());
        awaitFetch();
        // awaitFetch is followed by 2500 ms of idling before the screen is read.
        idleFor(2500);
        assertCurrentWeather(forecast("Rome", true));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking every network as disconnected makes the next refresh show the
        // connect-to-internet toast instead of fetching.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(false);
        }
        activity.findViewById(R.id.Refresh).performClick();
        assertEquals(string(R.string.connect_to_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unitsStoreTheUnitRecolourAndFetchAgain() throws Exception {
        launchPastSplash();
        TextView celsius = (TextView) activity.findViewById(R.id.C);
        TextView fahrenheit = (TextView) activity.findViewById(R.id.F);
        assertEquals(BLUE, celsius.getCurrentTextColor());
        Tab1_Current_Weather.mainCurr = null;
        fahrenheit.performClick();
        // The chosen unit is stored as the one-letter string F or C.
        assertEquals("F", prefs.getString(Statics.LastSelectedTemperatureFormat, ""));
        assertEquals(BLUE, fahrenheit.getCurrentTextColor());
        assertEquals(WHITE, celsius.getCurrentTextColor());
        awaitFetch();
        idleFor(2500);
        // false asks the forecast helper for the values to expect while Fahrenheit is selected.
        assertCurrentWeather(forecast("Belgrade", false));
        celsius.performClick();
        assertEquals("C", prefs.getString(Statics.LastSelectedTemperatureFormat, ""));
        assertEquals(WHITE, fahrenheit.getCurrentTextColor());
    }

    @Test
    public void unitsLabelTogglesFromTheCelsiusShownWhenNothingIsStored() throws Exception {
        // The splash is still running. With no unit stored, Celsius counts as current, so the
        // first tap on the label stores F and the second stores C.
        launch();
        View units = activity.findViewById(R.id.units);
        units.performClick();
        assertEquals("F", prefs.getString(Statics.LastSelectedTemperatureFormat, ""));
        assertEquals(BLUE, ((TextView) activity.findViewById(R.id.F)).getCurrentTextColor());
        units.performClick();
        assertEquals("C", prefs.getString(Statics.LastSelectedTemperatureFormat, ""));
    }

    @Test
    public void sideMenuLocationsPanelAndBackKey() throws Exception {
        launchPastSplash();
        View menu = activity.findViewById(R.id.sidemenu);
        activity.findViewById(R.id.sidemenuopen).performClick();
        assertEquals(FlyOutContainer.MenuState.OPEN, FlyOutContainer.menuCurrentState);
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.sidemenuopen).performClick();
        assertEquals(FlyOutContainer.MenuState.CLOSED, FlyOutContainer.menuCurrentState);
        assertEquals(View.GONE, menu.getVisibility());
        activity.findViewById(R.id.sidemenuopen).performClick();
        // toggle_main_back closes an open menu, just as a second tap on sidemenuopen does.
        activity.findViewById(R.id.toggle_main_back).performClick();
        assertEquals(FlyOutContainer.MenuState.CLOSED, FlyOutContainer.menuCurrentState);

        activity.findViewById(R.id.sidemenuopen).performClick();
        activity.findViewById(R.id.location).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLocationLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeSideMenuLayout).getVisibility());
        activity.findViewById(R.id.toggle_location_back).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLocationLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeSideMenuLayout).getVisibility());

        activity.findViewById(R.id.location).performClick();
        // Back is handled in layers: the first press closes only the locations panel, the second
        // closes the menu, and only the third finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLocationLayout).getVisibility());
        assertEquals(FlyOutContainer.MenuState.OPEN, FlyOutContainer.menuCurrentState);
        activity.onBackPressed();
        assertEquals(FlyOutContainer.MenuState.CLOSED, FlyOutContainer.menuCurrentState);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminderSwitchAndLabelSetTheFlagThatSchedulesOrCancelsTheAlarm() throws Exception {
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // On a first launch the switch is on and NotificationEnabled is already TRUE.
        assertTrue(activity.aSwitch.isChecked());
        assertEquals("TRUE", prefs.getString(Statics.NotificationEnabled, ""));

        long paused = new java.util.Date().getTime();
        controller.pause();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Pausing schedules one alarm three days after the pause time: 3 × 24 × 3600 × 1000 =
        // 259,200,000 ms, with one minute of slack.
        assertEquals(paused + 3 * 24 * 3600 * 1000L, alarm.getTriggerAtMs(), 60000);
        assertEquals(NotifReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        controller.resume();
        // Resuming removes the pending reminder, so alarms exist only while the activity is
        // paused.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Switching the reminder off stores FALSE, and the next pause schedules nothing.
        activity.aSwitch.setChecked(false);
        assertEquals("FALSE", prefs.getString(Statics.NotificationEnabled, ""));
        controller.pause();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        controller.resume();

        // Tapping the notify_text label flips the switch, and with it the stored flag.
        activity.findViewById(R.id.notify_text).performClick();
        assertTrue(activity.aSwitch.isChecked());
        assertEquals("TRUE", prefs.getString(Statics.NotificationEnabled, ""));
        activity.findViewById(R.id.notify_text).performClick();
        assertEquals("FALSE", prefs.getString(Statics.NotificationEnabled, ""));
    }

    @Test
    public void moreAppsAndRateUsOpenTheStoreOrElseTheWebPage() throws Exception {
        launch();
        activity.findViewById(R.id.rateUs).performClick();
        // Without activity checking, the market URIs are started as they are.
        assertEquals("market://details?id=com.ixrefen.instaweatherpro", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.moreApps).performClick();
        assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once activities are checked, an intent that nothing resolves throws. The market URIs
        // then fail, and the click falls back to the web pages, for which a browser is registered
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[] pages = {"https://play.google.com/store/apps/details?id=com.ixrefen.instaweatherpro",
                "http://play.google.com/store/search?q=pub:ExamplePublisher"};
        for (String page : pages) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        activity.findViewById(R.id.rateUs).performClick();
        assertEquals(pages[0], shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.moreApps).performClick();
        assertEquals(pages[1], shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void flurrySessionOpensOnStartAndClosesOnStop() throws Exception {
        // The count is compared relative to its starting value, since openSessions is static and
        // keeps its value from earlier tests.
        int before = FlurryAgent.openSessions;
        launch();
        assertEquals(before + 1, FlurryAgent.openSessions);
        controller.pause().stop();
        assertEquals(before, FlurryAgent.openSessions);
    }
}
