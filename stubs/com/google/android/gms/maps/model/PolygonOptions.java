// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.PolygonOptionsCreator, with only the members it uses.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.PolygonOptionsCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

import java.util.List;

public class PolygonOptions extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<PolygonOptions> CREATOR = new PolygonOptionsCreator();

    public int ˊ;
    public List<LatLng> ˋ;
    public List ˎ;
    public float ˏ;
    public int ᐝ;
    public int ʻ;
    public float ʼ;
    public boolean ʽ;
    public boolean ͺ;

    public PolygonOptions(int ˊ, List<LatLng> ˋ, List ˎ, float ˏ, int ᐝ, int ʻ, float ʼ, boolean ʽ, boolean ͺ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
        this.ˏ = ˏ;
        this.ᐝ = ᐝ;
        this.ʻ = ʻ;
        this.ʼ = ʼ;
        this.ʽ = ʽ;
        this.ͺ = ͺ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        PolygonOptionsCreator.writePolygonOptions(this, out);
    }
}
