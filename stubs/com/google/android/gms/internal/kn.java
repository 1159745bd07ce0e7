// Stand-in for a Google Play services type (Play services is not served by the registries):
// opaque to this project, which only hands it through a parcel.
package com.google.android.gms.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class kn extends StandInParcelable.Opaque {
    public static final Parcelable.Creator<kn> CREATOR = creator(kn::new, kn[]::new);

    public kn(String value) {
        super(value);
    }
}
