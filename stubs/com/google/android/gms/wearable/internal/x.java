// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.FdHolderCreator, with only the members it uses.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import app.util.FdHolderCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class x extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<x> CREATOR = new FdHolderCreator();

    public int ˊ;
    public int ˋ;
    public ParcelFileDescriptor ˎ;

    public x(int ˊ, int ˋ, ParcelFileDescriptor ˎ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        FdHolderCreator.writeToParcel(this, out, flags);
    }
}
