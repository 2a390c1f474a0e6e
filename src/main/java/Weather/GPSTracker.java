/*
 * Reads a last known location once, at construction, trying the GPS provider and then the network
 * provider, and keeps it as text that the getters return. It never listens for updates. The
 * enabled flag is set as soon as either provider is on, even if that provider has no fix.
 * showSettingsAlert reuses the stored context to show a dialog whose positive button opens the
 * system's location settings.
 */
package Weather;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known position once, at construction, from the GPS provider or else
 * the network provider. Without a provider on, or without a fix, the coordinates stay "".
 */
public class GPSTracker {

    private final Context context;
    private boolean isGPSTrackingEnabled;
    private String latitude = "";
    private String longitude = "";

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The first provider with a fix wins, because return ends the loop. The network
            // provider is asked only when GPS is off or has no last location.
            if (locationManager.isProviderEnabled(provider)) {
                // This is set before the null check, so a caller can see tracking as enabled while
                // latitude and longitude are still "".
                isGPSTrackingEnabled = true;
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                    return;
                }
            }
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    /**
     * The text comes from String.valueOf on a double. For example, 44.80 becomes "44.8".
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Offers to open the system's location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Location is off")
                .setMessage("Turn on location to see the weather where you are.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
