package com.mopub.mobileads;

/**
 * Stand-in for MoPub's MoPubErrorCode.
 */
public enum MoPubErrorCode {
    /**
     * Only NO_FILL here; MoPub's enum has many codes.
     */
    NO_FILL
}
