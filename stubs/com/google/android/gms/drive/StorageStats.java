// Stand-in for a Google Play services type (Play services is not served by the registries):
// opaque to this project, which only hands it through a parcel.
package com.google.android.gms.drive;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class StorageStats extends StandInParcelable.Opaque {
    public static final Parcelable.Creator<StorageStats> CREATOR = creator(StorageStats::new, StorageStats[]::new);

    public StorageStats(String value) {
        super(value);
    }
}
