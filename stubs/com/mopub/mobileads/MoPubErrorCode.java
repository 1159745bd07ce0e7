/* Stand-in for the MoPub SDK's error codes (ad networks are not rebuilt). */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_INVALID_STATE
}
