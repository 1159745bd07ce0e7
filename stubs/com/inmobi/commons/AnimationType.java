/* Stand-in for the InMobi SDK's banner animations (ad networks are not rebuilt). */
package com.inmobi.commons;

public enum AnimationType {
    ROTATE_HORIZONTAL_AXIS
}
