// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.OnStorageStatsResponseCreator, with only the members it uses.
package com.google.android.gms.drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.OnStorageStatsResponseCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;
import com.google.android.gms.drive.StorageStats;

public class OnStorageStatsResponse extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<OnStorageStatsResponse> CREATOR = new OnStorageStatsResponseCreator();

    public int ˊ;
    public StorageStats ˋ;

    public OnStorageStatsResponse(int ˊ, StorageStats ˋ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        OnStorageStatsResponseCreator.writeToParcel(this, out, flags);
    }
}
