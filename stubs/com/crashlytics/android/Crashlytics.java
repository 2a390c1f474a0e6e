package com.crashlytics.android;

/**
 * Stand-in for Crashlytics (no crash-report service here): the kit handed to Fabric.with.
 */
public class Crashlytics {
}
