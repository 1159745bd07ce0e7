// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.ItemParcelCreator, with only the members it uses.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ItemParcelCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class jk extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<jk> CREATOR = new ItemParcelCreator();

    public int ˊ;
    public int ˋ;
    public int ˎ;
    public jm ˏ;

    public jk(int ˊ, int ˋ, int ˎ, jm ˏ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
        this.ˏ = ˏ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ItemParcelCreator.writeItem(this, out, flags);
    }
}
