// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.WobsCreator, with only the members it uses.
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.WobsCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class g extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<g> CREATOR = new WobsCreator();

    public int ˊ;
    public int ˋ;
    public String ˎ;
    public double ˏ;
    public String ᐝ;
    public long ʻ;
    public int ʼ;

    public g(int ˊ, int ˋ, String ˎ, double ˏ, String ᐝ, long ʻ, int ʼ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
        this.ˏ = ˏ;
        this.ᐝ = ᐝ;
        this.ʻ = ʻ;
        this.ʼ = ʼ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        WobsCreator.writeWobs(this, out);
    }
}
