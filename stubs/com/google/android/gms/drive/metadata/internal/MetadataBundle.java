// Stand-in for a Google Play services type (Play services is not served by the registries):
// opaque to this project, which only hands it through a parcel.
package com.google.android.gms.drive.metadata.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class MetadataBundle extends StandInParcelable.Opaque {
    public static final Parcelable.Creator<MetadataBundle> CREATOR = creator(MetadataBundle::new, MetadataBundle[]::new);

    public MetadataBundle(String value) {
        super(value);
    }
}
