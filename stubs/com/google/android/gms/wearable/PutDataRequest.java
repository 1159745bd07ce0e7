// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.PutDataRequestCreator, with only the members it uses.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.PutDataRequestCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class PutDataRequest extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<PutDataRequest> CREATOR = new PutDataRequestCreator();

    public int ˊ;
    public Uri ˋ;
    public Bundle ˎ;
    public byte[] ˏ;

    public PutDataRequest(int ˊ, Uri ˋ, Bundle ˎ, byte[] ˏ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
        this.ˏ = ˏ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        PutDataRequestCreator.write(this, out, flags);
    }
}
