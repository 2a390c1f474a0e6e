package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad (no ad server here): what the listeners are told
 * about.
 */
public interface Ad {
}
