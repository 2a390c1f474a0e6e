/*
 * Fetches a forecast on a worker thread and hands the parsed JSON to the thread whose Looper
 * created the Handler. The fetch goes either by the coordinates read from a GPSTracker when the
 * object is built, or by a city name. renderWeather splits the response into its "city" object and
 * "list" array. It writes the results into static fields of Tab1_Current_Weather, Tab2_next24hours
 * and Tab3_next8days, into the default SharedPreferences and into MainActivity.adapterRecycler.
 * The current values come from list entry 0, the eight time slots from entries 0 to 7, and the
 * daily slots from averages over entries grouped by date; setImage turns a weather id, and for two
 * ids a time of day, into a drawable resource id.
 */
package Weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ixrefen.instaweatherpro.CityName;
import com.ixrefen.instaweatherpro.MainActivity;
import com.ixrefen.instaweatherpro.R;
import com.ixrefen.instaweatherpro.Statics;
import com.ixrefen.instaweatherpro.Tab1_Current_Weather;
import com.ixrefen.instaweatherpro.Tab2_next24hours;
import com.ixrefen.instaweatherpro.Tab3_next8days;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather_2 {
    /**
     * Raw strings from list entry 0, written by renderJSONArrayCurrentTemperature; each render
     * overwrites them, so they only ever hold the latest response.
     */
    private String temperature;
    private String min_temperature;
    private String max_temperature;
    private String humidity;

    // variables for coordinates
    public String latitude = "";
    public String longitude = "";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread with a Looper. Every post from the worker threads then
     * runs on that thread.
     */
    private Handler handler = new Handler();

    private Context context;
    SharedPreferences prefs;
    private GPSTracker gpsTracker;

    /**
     * Coordinates are read once here; a later change of position reaches a fetch only if
     * VratiKoordinate is called again before updateWeatherData.
     */
    public Weather_2(Context con){
        context = con;
        prefs=  PreferenceManager.getDefaultSharedPreferences(con);

        gpsTracker = new GPSTracker(context);

        // zistim zemepisnu sirku a dlzku polohy GPS
        VratiKoordinate();

    }

    /**
     * Each call starts a new thread, so the caller never waits on the network; two quick calls run
     * two independent fetches and two renders in whichever order they finish.
     */
    public void updateWeatherData(){
        new Thread(){
            public void run(){
                // Each update keeps its own result, so overlapping updates each render their own.
                final JSONObject json;
                // A stored format of "C" in any case, or no stored value at all, passes true to
                // RemoteFetch; any other stored value passes false.
                if(prefs.getString(Statics.LastSelectedTemperatureFormat,"C").equalsIgnoreCase("C")){
                    json = RemoteFetch.getJSONwithCoordinates(latitude,longitude,context.getResources().getString(R.string.open_weather_maps_app_id),true);
                }
                else {
                    json = RemoteFetch.getJSONwithCoordinates(latitude,longitude,context.getResources().getString(R.string.open_weather_maps_app_id),false);
                }
                // Both outcomes are posted to the handler, so the Toast and the static tab fields
                // are touched on the handler's thread rather than this worker thread; any null
                // result is reported with the same place_not_found text.
                if(json == null){
                    handler.post(new Runnable(){
                        public void run(){
                            Toast.makeText(context,
                                    context.getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    handler.post(new Runnable(){
                        public void run(){
                            renderWeather(json);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Same flow as updateWeatherData but queries by city name; nameUpdate is final because the
     * anonymous Thread captures it.
     */
    public void updateWeatherDataWithName(final String nameUpdate){
        new Thread(){
            public void run(){
                final JSONObject json;
                // The unit choice is read again on every call, so a change of format takes effect
                // at the next fetch.
                if(prefs.getString(Statics.LastSelectedTemperatureFormat,"C").equalsIgnoreCase("C")){
                    json = RemoteFetch.getJSONwithName(nameUpdate,context.getResources().getString(R.string.open_weather_maps_app_id),true);
                }
                else {
                    json = RemoteFetch.getJSONwithName(nameUpdate,context.getResources().getString(R.string.open_weather_maps_app_id),false);
                }

                // A name that yields no JSON gets the same toast as a failed coordinate fetch, and
                // the previously rendered values stay in place.
                if(json == null){
                    handler.post(new Runnable(){
                        public void run(){
                            Toast.makeText(context,
                                    context.getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    handler.post(new Runnable(){
                        public void run(){
                            renderWeather(json);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * When getIsGPSTrackingEnabled is false the settings alert is shown, and the coordinates are
     * still read from the tracker in either case.
     */
    public void VratiKoordinate () {

        if (!gpsTracker.getIsGPSTrackingEnabled()){
            gpsTracker.showSettingsAlert();
        }

        // ziskam latitude a longitude
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();
    }



    /**
     * Runs on the handler's thread. Only a missing "city" object or "list" array reaches this
     * catch, and then nothing at all is rendered; each render helper catches its own
     * JSONException, so a bad part in one does not stop the later ones.
     */
    private void renderWeather( JSONObject json){
        // these are data for cities and lists in one JSONObject
        JSONObject city;
        JSONArray list;


        try {
            // The city is fetched before the list, so a response without "city" skips the list
            // rendering too.
            city = json.getJSONObject("city");
            list = json.getJSONArray("list");

            // printing mesto
            renderJSONObject(city);

            // printing data about mainCurr//mainHum/////mainMax..
            // temperatures currently
            renderJSONArrayCurrentTemperature(list);

            // hodinovo v dnesny den, max 24hod
            renderJSONArrayNext24Hours(list);

            // Renderovanie maximalnych & minimalnych temp, priemerom z nich pri priblizenych datumoch
            renderJSONArrayNext5days(list);

            // rednerovanie IDcka a nastavovanie obrazku
            renderWeatherIcon(list, 0);



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Groups forecast entries by the date part of dt_txt and averages temp_min and temp_max within
     * each date. dateCount counts the date groups seen so far. When a new date starts, the switch
     * writes out the group that just ended: case 1 fills slot 1, up to case 5. Groups after the
     * fifth are dropped. Example: three entries on one date with temp_max 10, 12 and 14 are
     * averaged to 12, which gives maxt = "12".
     */
    private void renderJSONArrayNext5days(JSONArray list)
    {
        float new_min_temperature = 0;
        float new_max_temperature = 0;
        // dateCount is 0 before the first entry, so the first pass through the switch matches no
        // case and only starts the first group.
        int dateCount = 0;
        String currentDate = "";

        // Running sums of the group being built; an average is its sum divided by
        // numberOfIterations at the moment the group is written.
        float tempForCompare_Max_Temperatures = 0;
        float tempForCompare_Min_Temperatures = 0;
        int numberOfIterations = 0;
        // The weather id of the first entry of the date being summed.
        int dayID = 0;


        try {
            for(int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);

                String dt_txt = jsonObject.getString("dt_txt");
                JSONObject obj = jsonObject.getJSONArray("weather").getJSONObject(0);


                int ID = obj.getInt("id");

                // a[0] is the date part of dt_txt, the text before the first space; since each
                // entry is only compared with the previous group's date, the list must be in time
                // order for every date to form one group.
                String a[] = dt_txt.split(" ");

                // a new day (or the last entry) closes the averages of the previous day
                if ((!a[0].equalsIgnoreCase(currentDate)) || (i == (list.length() - 1)))
                {
                    // A last entry of the same date is counted in that date's averages first.
                    if (a[0].equalsIgnoreCase(currentDate)) {
                        JSONObject main = jsonObject.getJSONObject("main");
                        tempForCompare_Max_Temperatures += Float.parseFloat(main.getString("temp_max"));
                        tempForCompare_Min_Temperatures += Float.parseFloat(main.getString("temp_min"));
                        numberOfIterations++;
                    }

                    // numberOfIterations is at least 1 whenever a case runs, because every group
                    // starts with one entry, so none of the divisions below can divide by zero.
                    switch (dateCount)
                    {
                        case 1:
                        {
                            new_min_temperature = tempForCompare_Min_Temperatures / numberOfIterations;
                            // Formatting to two decimals rounds first, then the text before the
                            // decimal separator is kept: 12.999 gives "13.00" and then "13", while
                            // 12.6 gives "12.60" and then "12".
                            String s = String.format("%.2f", new_min_temperature);
                            String s1[] = s.split("\\.");
                            // The second split on "," takes the integer part when the default
                            // locale writes a comma, as in "12,60", where the split on "." finds
                            // nothing to cut.
                            String s2[] = s1[0].split(",");

                            // An average between 0 and -1, such as -0.3, formats as "-0.30", whose
                            // integer part "-0" is shown as "0".
                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.mint1 =  s2[0];

                            new_max_temperature = tempForCompare_Max_Temperatures / numberOfIterations;
                            s = String.format("%.2f", new_max_temperature);
                            s1 = s.split("\\.");
                            s2 = s1[0].split(",");


                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.maxt1 = s2[0];

                            // dayID belongs to the first entry of the date being written. The "0"
                            // date never matches the night hours in setImage, so the day icons
                            // are always used here.
                            Tab3_next8days.imag1 = setImage(dayID,"0");

                            break;
                        }
                        case 2:
                        {
                            // Same conversion as the first slot, written into the second slot of
                            // Tab3_next8days.
                            new_min_temperature = tempForCompare_Min_Temperatures / numberOfIterations;
                            String s = String.format("%.2f", new_min_temperature);
                            String s1[] = s.split("\\.");
                            String s2[] = s1[0].split(",");
                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.mint2 = s2[0];

                            new_max_temperature = tempForCompare_Max_Temperatures / numberOfIterations;
                            s = String.format("%.2f", new_max_temperature);
                            s1 = s.split("\\.");
                            s2 = s1[0].split(",");

                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.maxt2 = s2[0];

                            Tab3_next8days.imag2 = setImage(dayID,"0");
                            break;
                        }

                        case 3:
                        {

                            // Same conversion, third slot; the max value below is computed
                            // independently from its own sum.
                            new_min_temperature = tempForCompare_Min_Temperatures / numberOfIterations;
                            String s = String.format("%.2f", new_min_temperature);
                            String s1[] = s.split("\\.");
                            String s2[] = s1[0].split(",");
                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.mint3 = s2[0];

                            new_max_temperature = tempForCompare_Max_Temperatures / numberOfIterations;
                            s = String.format("%.2f", new_max_temperature);
                            s1 = s.split("\\.");
                            s2 = s1[0].split(",");

                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.maxt3 = s2[0];

                            Tab3_next8days.imag3 = setImage(dayID,"0");
                            break;
                        }
                        case 4:
                        {

                            // Same conversion, fourth slot.
                            new_min_temperature = tempForCompare_Min_Temperatures / numberOfIterations;
                            String s = String.format("%.2f", new_min_temperature);
                            String s1[] = s.split("\\.");
                            String s2[] = s1[0].split(",");
                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.mint4 = s2[0];

                            new_max_temperature = tempForCompare_Max_Temperatures / numberOfIterations;
                            s = String.format("%.2f", new_max_temperature);
                            s1 = s.split("\\.");
                            s2 = s1[0].split(",");

                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.maxt4 = s2[0];

                            Tab3_next8days.imag4 = setImage(dayID,"0");
                            break;
                        }
                        case 5:
                        {

                            // Same conversion, fifth and last slot; a sixth or later date matches
                            // no case and is only summed.
                            new_min_temperature = tempForCompare_Min_Temperatures / numberOfIterations;
                            String s = String.format("%.2f", new_min_temperature);
                            String s1[] = s.split("\\.");
                            String s2[] = s1[0].split(",");
                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.mint5 = s2[0];

                            new_max_temperature = tempForCompare_Max_Temperatures / numberOfIterations;
                            s = String.format("%.2f", new_max_temperature);
                            s1 = s.split("\\.");
                            s2 = s1[0].split(",");

                            if(s2[0].equalsIgnoreCase("-0")){
                                s2[0] = "0";
                            }
                            Tab3_next8days.maxt5 = s2[0];

                            Tab3_next8days.imag5 = setImage(dayID,"0");
                            break;
                        }

                    }

                    // Whichever case ran, the current entry now opens the next group: its values
                    // replace the sums instead of adding to them, and the count restarts at 1.
                    JSONObject main = jsonObject.getJSONObject("main");

                    tempForCompare_Max_Temperatures = Float.parseFloat(main.getString("temp_max"));
                    tempForCompare_Min_Temperatures = Float.parseFloat(main.getString("temp_min"));
                    numberOfIterations = 1;

                    currentDate = a[0];
                    dayID = ID;
                    // dateCount is raised after the switch, so when this group ends the switch
                    // writes it into slot dateCount.
                    dateCount++;

                }

                else
                {
                    // An entry on the same date adds its temp_max and temp_min to the running
                    // sums; Float.parseFloat throws NumberFormatException on non-numeric text,
                    // which this JSONException catch does not handle.
                    JSONObject main = jsonObject.getJSONObject("main");
                    tempForCompare_Max_Temperatures += Float.parseFloat(main.getString("temp_max"));
                    tempForCompare_Min_Temperatures += Float.parseFloat(main.getString("temp_min"));

                    numberOfIterations++;
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }


    }



    /**
     * Saves the response's city name as LastSelectedCity and calls addData with a new CityName on
     * every successful render, whatever name it had before; a missing "name" key skips both.
     */
    private void renderJSONObject(JSONObject mesto){

        try {
            String s = mesto.getString("name");
            prefs.edit().putString(Statics.LastSelectedCity,s).apply();


            CityName cn = new CityName();
            cn.cityName = s;

            MainActivity.adapterRecycler.addData(cn);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void renderJSONArrayCurrentTemperature(JSONArray jarray)
    {

        JSONObject jo;

        try {

            // Only list entry 0 is read; an empty list throws here and leaves the Tab1 fields and
            // the preferences unchanged.
            jo = jarray.getJSONObject(0);
            JSONObject jobj = jo.getJSONObject("main");

            temperature = jobj.getString("temp");

            min_temperature = jobj.getString("temp_min");
            max_temperature = jobj.getString("temp_max");

            humidity = jobj.getString("humidity");




            if (temperature != null) {
                // The integer part is the text before the first ".", so values are cut, not
                // rounded: "21.87" gives "21".
                String a[] = temperature.split("\\.");


                // "-0.4" splits to "-0", which is shown as "0" so the tab never displays a
                // negative zero.
                if(a[0].equalsIgnoreCase("-0")){
                    a[0] = "0";
                }
                Tab1_Current_Weather.mainCurr = a[0];
            }

            if(max_temperature != null) {
                String b[] = max_temperature.split("\\.");


                if(b[0].equalsIgnoreCase("-0")){
                    b[0] = "0";
                }
                Tab1_Current_Weather.mainMax = b[0];
            }

            if(min_temperature != null) {
                String c[] = min_temperature.split("\\.");


                if(c[0].equalsIgnoreCase("-0")){
                    c[0] = "0";
                }
                Tab1_Current_Weather.mainMin = c[0];
            }

            if(humidity != null) {
                // Humidity is copied as is; the "%" sign is added only to the stored preference
                // below.
                Tab1_Current_Weather.mainHum = humidity;
            }


            // The preferences keep the full decimal strings, unlike the tab fields; each line
            // opens its own editor, and apply writes in the background without reporting errors.
            prefs.edit().putString(Statics.LastCurrentTemperature,temperature).apply();
            prefs.edit().putString(Statics.LastMaxTemperature,max_temperature).apply();
            prefs.edit().putString(Statics.LastMinTemperature,min_temperature).apply();
            prefs.edit().putString(Statics.LastHumidity,humidity+"%").apply();


        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    private void renderJSONArrayNext24Hours(JSONArray jsonArray)
    {
        JSONObject jsonObject;
        // Visits list indexes 0 to 7 as j+i*4, for example i=1 and j=2 give 6.
        for(int i = 0; i < 2; i++) {
            for(int j = 0; j < 4; j++) {
                // Each index has its own try, so a list shorter than eight entries logs the
                // missing indexes and still renders the earlier ones.
                try {
                    jsonObject = jsonArray.getJSONObject(j+i*4);
                    renderJSONElement(jsonObject,j+i*4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void renderJSONElement(JSONObject jo, int index)
    {
        JSONObject jsonObj1;
        JSONArray jsonArray;

        // Index 0 to 7 fills slot index+1 of Tab2_next24hours with the raw temperature string, the
        // "HH:mm" time of dt_txt and an icon chosen with that time; any other index falls to
        // default and changes nothing.
        switch (index) {
            case 0:
                try {
                    jsonObj1 = jo.getJSONObject("main");

                    String text = jsonObj1.getString("temp");
                    Tab2_next24hours.temp1 = text;
                    String s = jo.getString("dt_txt");
                    Tab2_next24hours.date1 = renderDate(s);



                    jsonArray = jo.getJSONArray("weather");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    int ID = obj.getInt("id");

                    // Passing the time lets setImage choose between its two icons for ids 800 and
                    // 801, for example "00:00" and "12:00" give different resources for id 800.
                    Tab2_next24hours.image1 = setImage(ID,renderDate(s));


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    jsonObj1 = jo.getJSONObject("main");

                    String text = jsonObj1.getString("temp");
                    // Same steps as slot 1, into the second slot.
                    Tab2_next24hours.temp2 = text;
                    String s = jo.getString("dt_txt");
                    Tab2_next24hours.date2 = renderDate(s);


                    jsonArray = jo.getJSONArray("weather");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    int ID = obj.getInt("id");

                    Tab2_next24hours.image2 = setImage(ID,renderDate(s));


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    jsonObj1 = jo.getJSONObject("main");

                    String text = jsonObj1.getString("temp");
                    // Same steps, third slot.
                    Tab2_next24hours.temp3 = text;
                    String s = jo.getString("dt_txt");
                    Tab2_next24hours.date3 = renderDate(s);


                    jsonArray = jo.getJSONArray("weather");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    int ID = obj.getInt("id");

                    Tab2_next24hours.image3 = setImage(ID,renderDate(s));


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    jsonObj1 = jo.getJSONObject("main");

                    String text = jsonObj1.getString("temp");
                    // Same steps, fourth slot.
                    Tab2_next24hours.temp4 = text;
                    String s = jo.getString("dt_txt");
                    Tab2_next24hours.date4 = renderDate(s);


                    jsonArray = jo.getJSONArray("weather");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    int ID = obj.getInt("id");
                    Tab2_next24hours.image4 = setImage(ID,renderDate(s));


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    jsonObj1 = jo.getJSONObject("main");

                    String text = jsonObj1.getString("temp");
                    // Same steps, fifth slot.
                    Tab2_next24hours.temp5 = text;
                    String s = jo.getString("dt_txt");
                    Tab2_next24hours.date5 = renderDate(s);


                    jsonArray = jo.getJSONArray("weather");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    int ID = obj.getInt("id");

                    Tab2_next24hours.image5 = setImage(ID,renderDate(s));


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            case 5:
                try {
                    jsonObj1 = jo.getJSONObject("main");

                    String text = jsonObj1.getString("temp");
                    // Same steps, sixth slot.
                    Tab2_next24hours.temp6 = text;
                    String s = jo.getString("dt_txt");
                    Tab2_next24hours.date6 = renderDate(s);


                    jsonArray = jo.getJSONArray("weather");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    int ID = obj.getInt("id");

                    Tab2_next24hours.image6 = setImage(ID,renderDate(s));


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            case 6:
                try {
                    jsonObj1 = jo.getJSONObject("main");

                    String text = jsonObj1.getString("temp");
                    // Same steps, seventh slot.
                    Tab2_next24hours.temp7 = text;
                    String s = jo.getString("dt_txt");
                    Tab2_next24hours.date7 = renderDate(s);


                    jsonArray = jo.getJSONArray("weather");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    int ID = obj.getInt("id");

                    Tab2_next24hours.image7 = setImage(ID,renderDate(s));


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            case 7:
                try {
                    jsonObj1 = jo.getJSONObject("main");

                    String text = jsonObj1.getString("temp");
                    // Same steps, eighth and last slot; indexes past 7 are never passed by
                    // renderJSONArrayNext24Hours.
                    Tab2_next24hours.temp8 = text;
                    String s = jo.getString("dt_txt");
                    Tab2_next24hours.date8 = renderDate(s);


                    jsonArray = jo.getJSONArray("weather");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    int ID = obj.getInt("id");

                    Tab2_next24hours.image8 = setImage(ID,renderDate(s));


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Returns the hour and minute of the time after the first space: text ending in " 03:00:00"
     * gives "03:00". Input needs a space followed by at least one colon, otherwise the array
     * access throws ArrayIndexOutOfBoundsException, which the callers' JSONException handlers do
     * not catch.
     */
    public String renderDate(String s){
        String a[] = s.split(" ");
        String b[] = a[1].split(":");
        return b[0]+":"+b[1];
    }

    /**
     * Stores the weather id of entry index in Tab1_Current_Weather.ID; renderWeather passes 0, the
     * same entry used for the current temperatures.
     */
    private void renderWeatherIcon(JSONArray jsonArray, int index)
    {
        JSONArray jsonA1;
        JSONObject jsonObj1;
        JSONObject jsonObject;

        try{

            jsonObject = jsonArray.getJSONObject(index);
            jsonA1 = jsonObject.getJSONArray("weather");

            // setujem ID
            jsonObj1 = jsonA1.getJSONObject(0);
            String ID = jsonObj1.getString("id");
            // The id is read as text and parsed, so a non-integer value throws
            // NumberFormatException, which is not caught here.
            int ID1 = Integer.parseInt(ID);

            Tab1_Current_Weather.ID = ID1;

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Maps a weather id to a drawable resource id; any id with no case here keeps the default set
     * on the next line. The date argument matters only for ids 800 and 801.
     */
    public static int setImage(int ID, String date){
        int res_image = R.drawable._13_icon_set; // no icon image found

        switch (ID){
            case 200: res_image = R.drawable._47_icon_set;break;
            case 201: res_image = R.drawable._49_icon_set;break;
            case 202: res_image = R.drawable._49_icon_set;break;
            case 210: res_image = R.drawable._48_icon_set;break;
            case 211: res_image = R.drawable._49_icon_set;break;
            case 212: res_image = R.drawable._49_icon_set;break;
            case 221: res_image = R.drawable._49_icon_set;break;
            case 230: res_image = R.drawable._47_icon_set;break;
            case 231: res_image = R.drawable._47_icon_set;break;
            case 232: res_image = R.drawable._49_icon_set;break;
            case 300: res_image = R.drawable._54_icon_set;break;
            case 301: res_image = R.drawable._54_icon_set;break;
            case 302: res_image = R.drawable._54_icon_set;break;
            case 310: res_image = R.drawable._54_icon_set;break;
            case 311: res_image = R.drawable._54_icon_set;break;
            case 312: res_image = R.drawable._54_icon_set;break;
            case 313: res_image = R.drawable._53_icon_set;break;
            case 314: res_image = R.drawable._53_icon_set;break;
            case 321: res_image = R.drawable._53_icon_set;break;
            case 500: res_image = R.drawable._53_icon_set;break;
            case 501: res_image = R.drawable._54_icon_set;break;
            case 502: res_image = R.drawable._55_icon_set;break;
            case 503: res_image = R.drawable._55_icon_set;break;
            case 504: res_image = R.drawable._55_icon_set;break;
            case 511: res_image = R.drawable._51_icon_set;break;
            case 520: res_image = R.drawable._54_icon_set;break;
            case 521: res_image = R.drawable._55_icon_set;break;
            case 522: res_image = R.drawable._55_icon_set;break;
            case 531: res_image = R.drawable._55_icon_set;break;
            case 600: res_image = R.drawable._57_icon_set;break;
            case 601: res_image = R.drawable._57_icon_set;break;
            case 602: res_image = R.drawable._31_icon_set;break;
            case 611: res_image = R.drawable._53_icon_set;break;
            case 612: res_image = R.drawable._53_icon_set;break;
            case 615: res_image = R.drawable._43_icon_set;break;
            case 616: res_image = R.drawable._43_icon_set;break;
            case 620: res_image = R.drawable._43_icon_set;break;
            case 621: res_image = R.drawable._43_icon_set;break;
            case 622: res_image = R.drawable._43_icon_set;break;
            case 701: res_image = R.drawable._40_icon_set;break;
            case 711: res_image = R.drawable._40_icon_set;break;
            case 721: res_image = R.drawable._40_icon_set;break;
            case 731: res_image = R.drawable._35_icon_set;break;
            case 741: res_image = R.drawable._40_icon_set;break;
            case 751: res_image = R.drawable._35_icon_set;break;
            case 761: res_image = R.drawable._35_icon_set;break;
            case 762: res_image = R.drawable._35_icon_set;break;
            case 771: res_image = R.drawable._35_icon_set;break;
            case 781: res_image = R.drawable._35_icon_set;break;
            case 800:
                // Only the exact texts "21:00", "00:00" and "03:00" choose the first icon; at any
                // other time 800 returns the same resource as the default.
                if(  date.equalsIgnoreCase("21:00") || date.equalsIgnoreCase("00:00") || date.equalsIgnoreCase("03:00"))
                    res_image = R.drawable._7_icon_set;
                else
                    res_image = R.drawable._13_icon_set;
            break;
            case 801:
                // Same time test as for 800 with its own pair of icons: setImage(801, "03:00")
                // returns _10_icon_set and setImage(801, "12:00") returns _12_icon_set.
                if(  date.equalsIgnoreCase("21:00") || date.equalsIgnoreCase("00:00") || date.equalsIgnoreCase("03:00"))
                    res_image = R.drawable._10_icon_set;
                else
                    res_image = R.drawable._12_icon_set;
            break;
            case 802: res_image = R.drawable._11_icon_set;break;
            case 803: res_image = R.drawable._11_icon_set;break;
            case 804: res_image = R.drawable._11_icon_set;break;
            case 900: res_image = R.drawable._35_icon_set;break;
            case 901: res_image = R.drawable._35_icon_set;break;
            case 902: res_image = R.drawable._35_icon_set;break;
            case 903: res_image = R.drawable._11_icon_set;break;
            case 904: res_image = R.drawable._13_icon_set;break;
            case 905: res_image = R.drawable._61_icon_set;break;
            case 906: res_image = R.drawable._59_icon_set;break;
            case 951: res_image = R.drawable._65_icon_set;break;
            case 952: res_image = R.drawable._61_icon_set;break;
            case 953: res_image = R.drawable._61_icon_set;break;
            case 954: res_image = R.drawable._61_icon_set;break;
            case 955: res_image = R.drawable._61_icon_set;break;
            case 956: res_image = R.drawable._61_icon_set;break;
            case 957: res_image = R.drawable._61_icon_set;break;
            case 958: res_image = R.drawable._35_icon_set;break;
            case 959: res_image = R.drawable._35_icon_set;break;
            case 960: res_image = R.drawable._35_icon_set;break;
            case 961: res_image = R.drawable._35_icon_set;break;
            case 962: res_image = R.drawable._35_icon_set;break;


        }

        // The result is a resource id, never a loaded drawable, so callers only store it in the
        // tab fields.
        return res_image;
    }


    }
