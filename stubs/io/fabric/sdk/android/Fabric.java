package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (no crash-report service here): with() starts nothing.
 */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
