/*
 * Feeds a hand-made forecast into Weather_2's private renderWeather by reflection, without the
 * network, and checks what it writes into static fields of the tab classes, the preferences and
 * the pager's views. render first launches and runs past the splash, so this rendering replaces
 * what the first fetch showed. The entries cover negative fractions, a value that truncates to
 * minus zero, several entries on one date, gaps between dates, and night hours.
 */
package com.ixrefen.instaweatherpro;

import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import Weather.Weather_2;

import static org.junit.Assert.assertEquals;

/**
 * Weather_2's rules, on a forecast written for them and rendered as a fetch renders it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastRulesTest extends AppTestBase {

    /**
     * Each row becomes one list entry in render, with humidity fixed at 80 for every entry.
     */
    static final Object[][] ENTRIES = {
            // dt_txt, temp, temp_min, temp_max, weather id
            {"2026-01-01 12:00:00", -3.9, -0.2, 21.7, 800},
            {"2026-01-01 15:00:00", -0.4, -0.4, 12, 801},
            {"2026-01-01 21:00:00", 5, -0.3, 14.3, 800},
            {"2026-01-02 00:00:00", 1, -4, 5, 801},
            {"2026-01-02 03:00:00", 1, -5, 6, 800},
            {"2026-01-03 06:00:00", 2, 1, 3, 999},
            {"2026-01-04 09:00:00", 3, 2, 4, 500},
            {"2026-01-05 12:00:00", 4, 3, 5, 600},
            {"2026-01-05 15:00:00", 9, 9, 9, 804},
    };

    void render() throws Exception {
        prefs.edit().putString(Statics.TutorialLoaded, "TRUE").apply();
        launch();
        // 7500 ms of looper time passes the 7000 ms point where AdsTest expects the first
        // interstitial, so rendering happens on the settled main screen.
        idleFor(7500);
        JSONArray list = new JSONArray();
        for (Object[] entry : ENTRIES) {
            list.put(new JSONObject().put("dt_txt", entry[0])
                    .put("main", new JSONObject().put("temp", entry[1]).put("temp_min", entry[2]).put("temp_max", entry[3]).put("humidity", 80))
                    .put("weather", new JSONArray().put(new JSONObject().put("id", entry[4]))));
        }
        // renderWeather is private, so it is reached through reflection; invoke runs it on the
        // test thread, which is the main looper's thread under Robolectric.
        Method render = Weather_2.class.getDeclaredMethod("renderWeather", JSONObject.class);
        render.setAccessible(true);
        // Only city.name and list are given. There is no "cod", which RemoteFetch would reject,
        // but renderWeather receives the object directly.
        render.invoke(MainActivity.weather, new JSONObject().put("city", new JSONObject().put("name", "Testville")).put("list", list));
    }

    @Test
    public void temperaturesAreTruncatedAndMinusZeroShowsAsZero() throws Exception {
        render();
        // -3.9 shows as -3, so values are truncated toward zero rather than rounded or floored.
        // temp_max 21.7 likewise becomes 21, and temp_min -0.2 becomes 0, not "-0".
        assertEquals("-3", Tab1_Current_Weather.mainCurr);
        assertEquals("21", Tab1_Current_Weather.mainMax);
        assertEquals("0", Tab1_Current_Weather.mainMin);
        assertEquals("80", Tab1_Current_Weather.mainHum);
        // The stored temperature keeps the raw value, not the truncated one.
        assertEquals("-3.9", prefs.getString(Statics.LastCurrentTemperature, ""));
        assertEquals("80%", prefs.getString(Statics.LastHumidity, ""));
        assertEquals("Testville", prefs.getString(Statics.LastSelectedCity, ""));
        showPage(2);
        // The hour comes from the first entry's time text.
        assertEquals("12:00", text(R.id.dateFirst));
        assertEquals("\u200e-3\u00b0", text(R.id.firstTemperature));
        // -0.4 truncates to minus zero, which is shown as 0.
        assertEquals("\u200e0\u00b0", text(R.id.secondTemperature));
    }

    @Test
    public void fiveDaysAverageEachDatesMaxAndMinUpToTheFifthDate() throws Exception {
        render();
        // 2026-01-01: max (21.7 + 12 + 14.3) / 3 = 16, min -0.3 shown as 0; 2026-01-02: 5.5 and -4.5.
        assertEquals("16", Tab3_next8days.maxt1);
        assertEquals("0", Tab3_next8days.mint1);
        // Truncation again: 5.5 becomes 5, and -4.5 becomes -4, not -5.
        assertEquals("5", Tab3_next8days.maxt2);
        assertEquals("-4", Tab3_next8days.mint2);
        // The list's last entry counts in its date's averages: (5 + 9) / 2.
        assertEquals("7", Tab3_next8days.maxt5);
        showPage(1);
        assertEquals("\u200e16\u00b0", text(R.id.firstDayMax));
        assertEquals("\u200e-4\u00b0", text(R.id.secondtDayMin));
    }

    @Test
    public void iconsTakeTheNightVariantAt21And0And3HoursOnly() throws Exception {
        render();
        showPage(2);
        // The pairs show the rule. Id 800 gives _13 at 12:00 but _7 at 21:00 and 03:00, and id 801
        // gives _12 at 15:00 but _10 at 00:00. Slot 5's id, at 06:00, gets the same icon as slot
        // 0.
        int[] expected = {R.drawable._13_icon_set, R.drawable._12_icon_set, R.drawable._7_icon_set, R.drawable._10_icon_set,
                R.drawable._7_icon_set, R.drawable._13_icon_set, R.drawable._53_icon_set, R.drawable._57_icon_set};
        for (int slot = 0; slot < 8; slot++) {
            // Icons are compared by the resource id each drawable was created from, as read
            // through Robolectric's drawable shadow.
            assertEquals("slot " + slot, expected[slot], resourceOf((ImageView) activity.findViewById(AppStart.SLOTS[slot][2])));
        }
        // A day's icon comes from its own first entry, always as by day.
        assertEquals(R.drawable._13_icon_set, Tab3_next8days.imag1);
        // The second date's first entry is at 00:00, a night hour, yet the day icon _12 is used
        // and not _10.
        assertEquals(R.drawable._12_icon_set, Tab3_next8days.imag2);
    }
}
