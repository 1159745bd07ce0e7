/* Stand-in for the Play services ad request that arrives over the binder: its keywords and whether
 * it is a test request. */
package com.google.android.gms.internal;

import java.util.List;

public final class ai {
    public final List<String> keywords;
    public final boolean isTesting;

    public ai(List<String> keywords, boolean isTesting) {
        this.keywords = keywords;
        this.isTesting = isTesting;
    }
}
