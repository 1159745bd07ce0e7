// Stand-in for a Google Play services type (Play services is not served by the registries):
// opaque to this project, which only hands it through a parcel.
package com.google.android.gms.drive.metadata;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class CustomPropertyKey extends StandInParcelable.Opaque {
    public static final Parcelable.Creator<CustomPropertyKey> CREATOR = creator(CustomPropertyKey::new, CustomPropertyKey[]::new);

    public CustomPropertyKey(String value) {
        super(value);
    }
}
