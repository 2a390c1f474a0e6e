package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flurry Analytics (no analytics service here): it keeps the sessions and events it
 * is given, for a test to read.
 */
public class FlurryAgent {
    public static final List<String> events = new ArrayList<>();
    public static int openSessions;

    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context) {
        openSessions++;
    }

    public static void onEndSession(Context context) {
        openSessions--;
    }

    public static void logEvent(String eventId) {
        events.add(eventId);
    }
}
