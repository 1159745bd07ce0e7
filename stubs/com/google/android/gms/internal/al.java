/* Stand-in for the Play services ad size that arrives over the binder, in dp. */
package com.google.android.gms.internal;

public final class al {
    public final int width;
    public final int height;

    public al(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
