/*
 * Shows the current conditions in a fragment. onCreateView inflates the layout, stores its views
 * in static fields, and schedules a nested pair of delayed runnables on the fragment's Handler.
 * When they fire, they copy the static strings mainCurr, mainMax, mainMin and mainHum into the
 * text views and pass the static ID to setDescription. setDescription picks a description string
 * and a drawable from that ID, and checks the hour of day for IDs 800 and 801. The static values
 * are written outside this class and read only when the delayed update runs, so they must be set
 * before then; onDestroyView cancels any update still pending.
 */
package com.ixrefen.instaweatherpro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creates details about the current weather condition including temperatures and weather description
 */

public class Tab1_Current_Weather extends Fragment{

    /**
     * Set outside this class and read only by the delayed update; each is shown as given, with no
     * rounding, and a null value appears as the text null because string concatenation converts
     * it.
     */
    public static String mainCurr,mainMax,mainMin,mainHum;
    /**
     * Static so the static setDescription can reach them; they point at the views of the most
     * recently created layout, so setDescription must not run before onCreateView has assigned
     * them.
     */
    public static TextView currTemperature,maxTemperature,minTemperature,humidity,weatherDescription;
    private static ImageView weatherCurrentImage;
    /**
     * Condition code passed to setDescription by the delayed update; left at its default 0 it
     * matches no case, so the description and image stay as the layout defines them.
     */
    public static int ID;

    SharedPreferences prefs;
    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructed the
     * fragment; every runnable goes through this one instance, which lets onDestroyView cancel
     * them all with one call.
     */
    private final Handler handler = new Handler();

    public Tab1_Current_Weather() {
        super();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle
    savedInstanceState) {

        View v = inflater.inflate(R.layout.tab1_current_weather, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(v.getContext());

        // Each lookup replaces the static reference, so after the layout is re-created only the
        // newest views are updated.
        currTemperature = v.findViewById(R.id.temperature);
        maxTemperature = v.findViewById(R.id.maxTemperature);
        minTemperature = v.findViewById(R.id.minTemperature);
        humidity = v.findViewById(R.id.humidity);
        weatherDescription = v.findViewById(R.id.weatherCondition);
        weatherCurrentImage = v.findViewById(R.id.weatherImageHolder);

        // The inner update runs 6000 ms plus 500 ms, about 6.5 seconds, after the view is created,
        // which gives the static values time to be filled in first. onDestroyView removes the
        // callbacks that are still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The outer runnable only posts the inner one, so the text is written only after
                // both delays have passed and only if neither callback was removed first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //setting the text for temparature, humidity and weather condition along with image for the current weather
                        currTemperature.setText("\u200E"+mainCurr+"\u00B0");
                        maxTemperature.setText("\u200E"+mainMax+"\u00B0");
                        minTemperature.setText("\u200E"+mainMin+"\u00B0");
                        // Humidity takes a percent sign instead of a degree sign, so "65" is shown
                        // as 65%.
                        humidity.setText("\u200E"+mainHum+"%");
                        // Runs in the same runnable as the four text updates, so the description
                        // and image change together with them.
                        setDescription(ID);

                    }
                }, 500);
            }
        }, 6000);

        return v;
    }

    @Override
    public void onDestroyView() {
        // A null token matches every pending callback and message on this handler, so the outer
        // runnable, or the inner one once posted, is dropped before the views go away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    //This function prints the message in logcat whenever we are in the current tab
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Logs a fixed message under the tag TEST each time the tab is reported visible; becoming
        // hidden logs nothing, and no view is updated here.
        if (isVisibleToUser) {
            Log.i("TEST", "Prosao ovde");
        }
    }

    /**
     * Writes one string resource and one drawable into the static views for each listed code; a
     * code not listed falls to default and leaves both views as they were. It has no reference to
     * the views but the static fields, so it works only after onCreateView has stored them.
     */
    public static void setDescription(int ID) { //This function gives description of the weather as well as the corresponding image

        // The HH pattern gives the hour from 00 to 23 in the default time zone, so 21:40 yields
        // "21" and time 21.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String currentDateandTime = sdf.format(new Date());
        int time = Integer.parseInt(currentDateandTime);

        // The string resources group the cases by the hundreds of the code: 2xx thunderstorm, 3xx
        // drizzle, 5xx rain, 6xx snow and sleet, 7xx mist to tornado, 80x clear sky and clouds,
        // 90x and 95x-96x the rest. Several codes share a drawable, so changing an image for a
        // group means editing each of its cases.
        switch (ID){
            // Among the 2xx cases, 200, 230 and 231 use _47_icon_set and 210 uses _48_icon_set;
            // all the other thunderstorm cases share _49_icon_set.
            case 200:
                weatherDescription.setText(R.string.thunderstorm_with_light_rain);
                weatherCurrentImage.setImageResource(R.drawable._47_icon_set); // this loads the corresponding image for each weather condition
                break;
            case 201:
                weatherDescription.setText(R.string.thunderstorm_with_rain);
                weatherCurrentImage.setImageResource(R.drawable._49_icon_set);
                break;
            case 202:
                weatherDescription.setText(R.string.thunderstorm_with_heavy_rain);
                weatherCurrentImage.setImageResource(R.drawable._49_icon_set);
                break;
            case 210:
                weatherDescription.setText(R.string.light_thunderstorm);
                weatherCurrentImage.setImageResource(R.drawable._48_icon_set);
                break;
            case 211:
                weatherDescription.setText(R.string.thunderstorm);
                weatherCurrentImage.setImageResource(R.drawable._49_icon_set);
                break;
            case 212:
                weatherDescription.setText(R.string.heavy_thunderstorm);
                weatherCurrentImage.setImageResource(R.drawable._49_icon_set);
                break;
            case 221:
                weatherDescription.setText(R.string.ragged_thunderstorm);
                weatherCurrentImage.setImageResource(R.drawable._49_icon_set);
                break;
            case 230:
                weatherDescription.setText(R.string.thunderstorm_with_light_drizzle);
                weatherCurrentImage.setImageResource(R.drawable._47_icon_set);
                break;
            case 231:
                weatherDescription.setText(R.string.thunderstorm_with_drizzle);
                weatherCurrentImage.setImageResource(R.drawable._47_icon_set);
                break;
            case 232:
                weatherDescription.setText(R.string.thunderstorm_with_heavy_drizzle);
                weatherCurrentImage.setImageResource(R.drawable._49_icon_set);
                break;
            // Codes 300 through 312 share _54_icon_set, while 313, 314 and 321 switch to
            // _53_icon_set.
            case 300:
                weatherDescription.setText(R.string.light_intensity_drizzle);
                weatherCurrentImage.setImageResource(R.drawable._54_icon_set);
                break;
            case 301:
                weatherDescription.setText(R.string.drizzle);
                weatherCurrentImage.setImageResource(R.drawable._54_icon_set);
                break;
            case 302:
                weatherDescription.setText(R.string.heavy_intensity_drizzle);
                weatherCurrentImage.setImageResource(R.drawable._54_icon_set);
                break;
            case 310:
                weatherDescription.setText(R.string.light_intensity_drizzle_rain);
                weatherCurrentImage.setImageResource(R.drawable._54_icon_set);
                break;
            case 311:
                weatherDescription.setText(R.string.drizzle_rain);
                weatherCurrentImage.setImageResource(R.drawable._54_icon_set);
                break;
            case 312:
                weatherDescription.setText(R.string.heavy_intensity_drizzle_rain);
                weatherCurrentImage.setImageResource(R.drawable._54_icon_set);
                break;
            case 313:
                weatherDescription.setText(R.string.shower_rain_and_drizzle);
                weatherCurrentImage.setImageResource(R.drawable._53_icon_set);
                break;
            case 314:
                weatherDescription.setText(R.string.heavy_shower_rain_and_drizzle);
                weatherCurrentImage.setImageResource(R.drawable._53_icon_set);
                break;
            case 321:
                weatherDescription.setText(R.string.shower_drizzle);
                weatherCurrentImage.setImageResource(R.drawable._53_icon_set);
                break;
            // The rain cases use four drawables: 500 takes _53_icon_set, 501 and 520 take
            // _54_icon_set, 511 takes _51_icon_set, and 502 to 504, 521, 522 and 531 take
            // _55_icon_set.
            case 500:
                weatherDescription.setText(R.string.light_rain);
                weatherCurrentImage.setImageResource(R.drawable._53_icon_set);
                break;
            case 501:
                weatherDescription.setText(R.string.moderate_rain);
                weatherCurrentImage.setImageResource(R.drawable._54_icon_set);
                break;
            case 502:
                weatherDescription.setText(R.string.heavy_intensity_rain);
                weatherCurrentImage.setImageResource(R.drawable._55_icon_set);
                break;
            case 503:
                weatherDescription.setText(R.string.very_heavy_rain);
                weatherCurrentImage.setImageResource(R.drawable._55_icon_set);
                break;
            case 504:
                weatherDescription.setText(R.string.extreme_rain);
                weatherCurrentImage.setImageResource(R.drawable._55_icon_set);
                break;
            case 511:
                weatherDescription.setText(R.string.freezing_rain);
                weatherCurrentImage.setImageResource(R.drawable._51_icon_set);
                break;
            case 520:
                weatherDescription.setText(R.string.light_intensity_shower_rain);
                weatherCurrentImage.setImageResource(R.drawable._54_icon_set);
                break;
            case 521:
                weatherDescription.setText(R.string.shower_rain);
                weatherCurrentImage.setImageResource(R.drawable._55_icon_set);
                break;
            case 522:
                weatherDescription.setText(R.string.heavy_intensity_shower_rain);
                weatherCurrentImage.setImageResource(R.drawable._55_icon_set);
                break;
            case 531:
                weatherDescription.setText(R.string.ragged_shower_rain);
                weatherCurrentImage.setImageResource(R.drawable._55_icon_set);
                break;
            // 600 and 601 use _57_icon_set and 602 uses _31_icon_set; 611 and 612 reuse
            // _53_icon_set, the drawable of 500 and 313, and 615 to 622 all share _43_icon_set.
            case 600:
                weatherDescription.setText(R.string.light_snow);
                weatherCurrentImage.setImageResource(R.drawable._57_icon_set);
                break;
            case 601:
                weatherDescription.setText(R.string.snow);
                weatherCurrentImage.setImageResource(R.drawable._57_icon_set);
                break;
            case 602:
                weatherDescription.setText(R.string.heavy_snow);
                weatherCurrentImage.setImageResource(R.drawable._31_icon_set);
                break;
            case 611:
                weatherDescription.setText(R.string.sleet);
                weatherCurrentImage.setImageResource(R.drawable._53_icon_set);
                break;
            case 612:
                weatherDescription.setText(R.string.shower_sleet);
                weatherCurrentImage.setImageResource(R.drawable._53_icon_set);
                break;
            case 615:
                weatherDescription.setText(R.string.light_rain_and_snow);
                weatherCurrentImage.setImageResource(R.drawable._43_icon_set);
                break;
            case 616:
                weatherDescription.setText(R.string.rain_and_snow);
                weatherCurrentImage.setImageResource(R.drawable._43_icon_set);
                break;
            case 620:
                weatherDescription.setText(R.string.light_shower_snow);
                weatherCurrentImage.setImageResource(R.drawable._43_icon_set);
                break;
            case 621:
                weatherDescription.setText(R.string.shower_snow);
                weatherCurrentImage.setImageResource(R.drawable._43_icon_set);
                break;
            case 622:
                weatherDescription.setText(R.string.heavy_shower_snow);
                weatherCurrentImage.setImageResource(R.drawable._43_icon_set);
                break;
            // 701, 711, 721 and 741 share _40_icon_set; 731 and 751 through 781 share
            // _35_icon_set, which 900 to 902 and 958 to 962 use as well.
            case 701:
                weatherDescription.setText(R.string.mist);
                weatherCurrentImage.setImageResource(R.drawable._40_icon_set);
                break;
            case 711:
                weatherDescription.setText(R.string.smoke);
                weatherCurrentImage.setImageResource(R.drawable._40_icon_set);
                break;
            case 721:
                weatherDescription.setText(R.string.haze);
                weatherCurrentImage.setImageResource(R.drawable._40_icon_set);
                break;
            case 731:
                weatherDescription.setText(R.string.sanddust_whirls);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 741:
                weatherDescription.setText(R.string.fog);
                weatherCurrentImage.setImageResource(R.drawable._40_icon_set);
                break;
            case 751:
                weatherDescription.setText(R.string.sand);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 761:
                weatherDescription.setText(R.string.dust);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 762:
                weatherDescription.setText(R.string.volcanic_ash);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 771:
                weatherDescription.setText(R.string.squalls);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 781:
                weatherDescription.setText(R.string.tornado);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 800:
                weatherDescription.setText(R.string.sky_is_clear);

                //Checking the time to load the day or night image
                if ( (time >= 0 && time <= 6) || (time >=21 && time<=23)){
                    // The hour test sends 0–6 and 21–23, ten hours in all, to _7_icon_set and 7–20
                    // to _13_icon_set; at 22:15 time is 22 and this branch runs, at 14:05 the else
                    // branch runs.
                    weatherCurrentImage.setImageResource(R.drawable._7_icon_set);}
                else{
                    weatherCurrentImage.setImageResource(R.drawable._13_icon_set);}
                break;

            case 801:
                weatherDescription.setText(R.string.few_clouds);
                // Uses the same hour ranges as case 800, so both tests must be changed together to
                // keep one split: 0–6 and 21–23 give _10_icon_set, 7–20 give _12_icon_set.
                if ( (time >= 0 && time <= 6) || (time >=21 && time<=23)){
                    weatherCurrentImage.setImageResource(R.drawable._10_icon_set);}
                else{
                    weatherCurrentImage.setImageResource(R.drawable._12_icon_set);}

                break;
            // 802 to 804 share _11_icon_set and skip the hour test, unlike 800 and 801.
            case 802:
                weatherDescription.setText(R.string.scattered_clouds);
                weatherCurrentImage.setImageResource(R.drawable._11_icon_set);
                break;
            case 803:
                weatherDescription.setText(R.string.broken_clouds);
                weatherCurrentImage.setImageResource(R.drawable._11_icon_set);
                break;
            case 804:
                weatherDescription.setText(R.string.overcast_clouds);
                weatherCurrentImage.setImageResource(R.drawable._11_icon_set);
                break;
            // Repeats the string and drawable of 781, so codes 900 and 781 give identical output.
            case 900:
                weatherDescription.setText(R.string.tornado);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 901:
                weatherDescription.setText(R.string.tropical_storm);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 902:
                weatherDescription.setText(R.string.hurricane);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 903:
                weatherDescription.setText(R.string.cold);
                weatherCurrentImage.setImageResource(R.drawable._11_icon_set);
                break;
            // Uses _13_icon_set, the drawable case 800 shows for hours 7 to 20, but here without
            // any hour test.
            case 904:
                weatherDescription.setText(R.string.hot);
                weatherCurrentImage.setImageResource(R.drawable._13_icon_set);
                break;
            case 905:
                weatherDescription.setText(R.string.windy);
                weatherCurrentImage.setImageResource(R.drawable._61_icon_set);
                break;
            case 906:
                weatherDescription.setText(R.string.hail);
                weatherCurrentImage.setImageResource(R.drawable._59_icon_set);
                break;
            // 951 alone uses _65_icon_set; 952 to 957 share _61_icon_set with 905, and 958 to 962
            // share _35_icon_set.
            case 951:
                // These cases use capitalised resource names, so R.string.Hurricane in 962 is a
                // separate resource from R.string.hurricane in 902.
                weatherDescription.setText(R.string.Calm);
                weatherCurrentImage.setImageResource(R.drawable._65_icon_set);
                break;
            case 952:
                weatherDescription.setText(R.string.Light_breeze);
                weatherCurrentImage.setImageResource(R.drawable._61_icon_set);
                break;
            case 953:
                weatherDescription.setText(R.string.Gentle_Breeze);
                weatherCurrentImage.setImageResource(R.drawable._61_icon_set);
                break;
            case 954:
                weatherDescription.setText(R.string.Moderate_breeze);
                weatherCurrentImage.setImageResource(R.drawable._61_icon_set);
                break;
            case 955:
                weatherDescription.setText(R.string.Fresh_Breeze);
                weatherCurrentImage.setImageResource(R.drawable._61_icon_set);
                break;
            case 956:
                weatherDescription.setText(R.string.Strong_breeze);
                weatherCurrentImage.setImageResource(R.drawable._61_icon_set);
                break;
            case 957:
                weatherDescription.setText(R.string.High_wind_near_gale);
                weatherCurrentImage.setImageResource(R.drawable._61_icon_set);
                break;
            case 958:
                weatherDescription.setText(R.string.Gale);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 959:
                weatherDescription.setText(R.string.Severe_Gale);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 960:
                weatherDescription.setText(R.string.Storm);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 961:
                weatherDescription.setText(R.string.Violent_Storm);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            case 962:
                weatherDescription.setText(R.string.Hurricane);
                weatherCurrentImage.setImageResource(R.drawable._35_icon_set);
                break;
            // Unlisted codes, including the default 0 of ID, end here and change nothing.
            default:
                break;
        }
    }

}
