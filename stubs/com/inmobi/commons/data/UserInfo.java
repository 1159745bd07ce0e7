/* Stand-in for the InMobi SDK's user info (ad networks are not rebuilt): it keeps the device id mask. */
package com.inmobi.commons.data;

public final class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();
    private int deviceIdMask;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public void setDeviceIDMask(int mask) {
        this.deviceIdMask = mask;
    }
}
