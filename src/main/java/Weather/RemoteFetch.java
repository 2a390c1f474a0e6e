/*
 * Builds a forecast request URL from a place query, a unit system and an app id, sends it with
 * HttpURLConnection, and parses the body as JSON. Both public entry points go through getJSON,
 * which turns every failure into null, so callers need only a null check. The base address is
 * looked up on every call, so tests can point requests at a local server.
 */
package Weather;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests the 5-day, 3-hour forecast from the OpenWeatherMap service. Its address is the system
 * property "openweathermap.url", with the real service as the default.
 */
public class RemoteFetch {

    public static final String SERVICE_URL_SETTING = "openweathermap.url";
    private static final String SERVICE_URL = "https://api.openweathermap.org/data/2.5/forecast";

    public static JSONObject getJSONwithName(String name, String appId, boolean metric) {
        try {
            // The name is URL-encoded, so a space goes out as "+". The encoder's exception is
            // mapped to null like every other failure.
            return getJSON("q=" + URLEncoder.encode(name, "UTF-8"), appId, metric);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJSONwithCoordinates(String lat, String lon, String appId, boolean metric) {
        // The coordinates are inserted as given, without encoding, so they must already be plain
        // numeric text.
        return getJSON("lat=" + lat + "&lon=" + lon, appId, metric);
    }

    /**
     * Null on any failure, or when the answer's "cod" is not 200.
     */
    private static JSONObject getJSON(String place, String appId, boolean metric) {
        try {
            // The property is read per request, so changing it redirects later calls. For example,
            // metric false puts units=imperial into the query.
            URL url = new URL(System.getProperty(SERVICE_URL_SETTING, SERVICE_URL) + "?" + place
                    + "&units=" + (metric ? "metric" : "imperial") + "&appid=" + URLEncoder.encode(appId, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // A non-200 HTTP status returns null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            // readLine strips line ends, so they are added back; JSON parsing ignores the extra
            // whitespace.
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
            reader.close();
            JSONObject data = new JSONObject(text.toString());
            // optInt gives 0 when "cod" is absent, so a body without it also returns null.
            if (data.optInt("cod") != 200) {
                return null;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
