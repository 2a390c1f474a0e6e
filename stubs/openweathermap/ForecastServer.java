package openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Replacement for the OpenWeatherMap 5-day / 3-hour forecast service, which can't be reached
 * here: an HTTP server on loopback answering GET /data/2.5/forecast by q=name or by lat and lon,
 * with units=metric or imperial and an appid. Each answer is computed from the request, the
 * current time and the figures of the cities in cities.csv beside this file.
 */
public class ForecastServer implements HttpHandler {

    private static final long SLOT = 3 * 3600 * 1000L;

    private final HttpServer server;
    private final List<String[]> cities = new ArrayList<>();

    /**
     * Starts on the given port of the loopback address; 0 takes a free one.
     */
    public ForecastServer(int port) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                ForecastServer.class.getResourceAsStream("cities.csv"), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                cities.add(line.split(","));
            }
        }
        reader.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/forecast", this);
        server.start();
    }

    /**
     * The address that RemoteFetch's setting takes.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/forecast";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject body;
        try {
            body = answer(query);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        int status = body.optInt("cod");
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The forecast, or the service's error: 401 without a key, 404 for an unknown name, 400 for
     * a position that is missing or not a number.
     */
    private JSONObject answer(Map<String, String> query) throws JSONException {
        if (query.get("appid") == null || query.get("appid").isEmpty()) {
            return new JSONObject().put("cod", 401).put("message", "Invalid API key.");
        }
        String[] city;
        try {
            city = find(query);
        } catch (RuntimeException e) {
            return new JSONObject().put("cod", "400").put("message", "wrong latitude or longitude");
        }
        if (city == null) {
            return new JSONObject().put("cod", "404").put("message", "city not found");
        }
        // Without units the reply is in Celsius here, unlike OpenWeatherMap, whose default is
        // Kelvin.
        return forecast(city, "imperial".equals(query.get("units")), new Date().getTime());
    }

    /**
     * The city named by q (the part before any comma, ignoring case), else the one nearest to lat
     * and lon; null when q names none.
     */
    private String[] find(Map<String, String> query) {
        String name = query.get("q");
        if (name != null) {
            // A country after the comma is ignored here, whereas the service uses it to choose
            // among cities of one name.
            name = name.split(",")[0].trim();
            for (String[] city : cities) {
                if (city[0].equalsIgnoreCase(name)) {
                    return city;
                }
            }
            return null;
        }
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] city : cities) {
            double dLat = Math.toRadians(Double.parseDouble(city[2]) - lat);
            double dLon = Math.toRadians(Double.parseDouble(city[3]) - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(Double.parseDouble(city[2]))) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < best) {
                best = a;
                nearest = city;
            }
        }
        return nearest;
    }

    /**
     * 40 entries, 3 hours apart from the next 3-hour mark in UTC. The temperature follows the
     * local solar hour around the city's mean and shifts from day to day; wetter days bring
     * clouds, then rain, or snow below freezing.
     */
    private static JSONObject forecast(String[] city, boolean imperial, long now) throws JSONException {
        double lon = Double.parseDouble(city[3]);
        double mean = Double.parseDouble(city[4]);
        double range = Double.parseDouble(city[5]);
        double humidity = Double.parseDouble(city[6]);
        double wetness = Double.parseDouble(city[7]);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray list = new JSONArray();
        long first = (now / SLOT + 1) * SLOT;
        // A cnt parameter is ignored here; the service shortens the list to that count.
        for (int i = 0; i < 40; i++) {
            long time = first + i * SLOT;
            long day = time / (24 * 3600 * 1000L);
            double solarHour = (time % (24 * 3600 * 1000L)) / 3600000.0 + lon / 15;
            double celsius = mean + 3 * Math.sin(day * 1.3 + lon)
                    + range / 2 * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
            double wet = wetness + 0.35 * Math.sin(day * 2.1 + mean);
            int id = wet > 0.85 ? 501 : wet > 0.65 ? 500 : wet > 0.45 ? 803 : wet > 0.3 ? 801 : 800;
            if (id >= 500 && id < 600 && celsius < 0) {
                id = 600;
            }
            JSONObject main = new JSONObject()
                    .put("temp", degrees(celsius, imperial))
                    .put("temp_min", degrees(celsius - range / 8, imperial))
                    .put("temp_max", degrees(celsius + range / 8, imperial))
                    .put("humidity", (int) Math.round(Math.min(100, humidity
                            + 10 * Math.cos(2 * Math.PI * (solarHour - 3) / 24))));
            // Each entry carries only dt, dt_txt, main and a weather id; the service also sends
            // wind, clouds, pressure and the weather's text and icon.
            list.put(new JSONObject()
                    .put("dt", time / 1000)
                    .put("dt_txt", format.format(new Date(time)))
                    .put("main", main)
                    .put("weather", new JSONArray().put(new JSONObject().put("id", id))));
        }
        JSONObject place = new JSONObject().put("name", city[0]).put("country", city[1])
                .put("coord", new JSONObject().put("lat", Double.parseDouble(city[2])).put("lon", lon));
        return new JSONObject().put("cod", "200").put("cnt", 40).put("list", list).put("city", place);
    }

    private static double degrees(double celsius, boolean imperial) {
        return Math.round((imperial ? celsius * 9 / 5 + 32 : celsius) * 100) / 100.0;
    }
}
