// Stand-in for a Google Play services type (Play services is not served by the registries):
// opaque to this project, which only hands it through a parcel.
package com.google.android.gms.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class jm extends StandInParcelable.Opaque {
    public static final Parcelable.Creator<jm> CREATOR = creator(jm::new, jm[]::new);

    public jm(String value) {
        super(value);
    }
}
