// Stand-in for a Google Play services type (Play services is not served by the registries):
// opaque to this project, which only hands it through a parcel.
package com.google.android.gms.plus.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class PlusCommonExtras extends StandInParcelable.Opaque {
    public static final Parcelable.Creator<PlusCommonExtras> CREATOR = creator(PlusCommonExtras::new, PlusCommonExtras[]::new);

    public PlusCommonExtras(String value) {
        super(value);
    }
}
