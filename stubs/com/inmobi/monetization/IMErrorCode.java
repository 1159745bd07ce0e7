/* Stand-in for the InMobi SDK's error codes (ad networks are not rebuilt). */
package com.inmobi.monetization;

public enum IMErrorCode {
    NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
