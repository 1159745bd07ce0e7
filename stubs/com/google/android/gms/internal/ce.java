// Stand-in for a Google Play services type (Play services is not served by the registries):
// opaque to this project, which only hands it through a parcel.
package com.google.android.gms.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class ce extends StandInParcelable.Opaque {
    public static final Parcelable.Creator<ce> CREATOR = creator(ce::new, ce[]::new);

    public ce(String value) {
        super(value);
    }
}
