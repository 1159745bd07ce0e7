// Stand-in for the MoPub SDK (not the real library): the HTTP header names its callers use.
package com.mopub.common.util;

public enum ResponseHeader {
    USER_AGENT("User-Agent");

    private final String key;

    ResponseHeader(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
