// Stand-in for a Google Play services type (Play services is not served by the registries):
// opaque to this project, which only hands it through a parcel.
package com.google.android.gms.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class v extends StandInParcelable.Opaque {
    public static final Parcelable.Creator<v> CREATOR = creator(v::new, v[]::new);

    public v(String value) {
        super(value);
    }
}
