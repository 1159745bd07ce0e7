// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.WobsStringPairParcelCreator, with only the members it uses.
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.WobsStringPairParcelCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class j extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<j> CREATOR = new WobsStringPairParcelCreator();

    public int ˊ;
    public String ˋ;
    public String ˎ;

    public j(int ˊ, String ˋ, String ˎ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        WobsStringPairParcelCreator.writeToParcel(this, out);
    }
}
