// Stand-in for the InMobi SDK (not the real library): a failure with its code.
package com.inmobi.commons.internal;

public class CommonsException extends Exception {
    public static final int NO_CONFIG = 1;
    public static final int INVALID_CONFIG = 2;

    private final int code;

    public CommonsException(int code) {
        super("code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
