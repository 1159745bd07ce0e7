// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.StringPairParcelCreator, with only the members it uses.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringPairParcelCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class jo extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<jo> CREATOR = new StringPairParcelCreator();

    public int ˊ;
    public String ˋ;
    public String ˎ;

    public jo(int ˊ, String ˋ, String ˎ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        StringPairParcelCreator.writeToParcel(this, out);
    }
}
