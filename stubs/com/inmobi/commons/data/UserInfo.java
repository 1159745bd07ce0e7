/* Stand-in for the InMobi SDK's user info (ad networks are not rebuilt): the device id mask it is given is not used. */
package com.inmobi.commons.data;

public final class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public void setDeviceIDMask(int mask) {
    }
}
