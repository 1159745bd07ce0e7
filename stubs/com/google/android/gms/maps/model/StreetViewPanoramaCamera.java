// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.StreetViewPanoramaCameraCreator, with only the members it uses.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StreetViewPanoramaCameraCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class StreetViewPanoramaCamera extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<StreetViewPanoramaCamera> CREATOR = new StreetViewPanoramaCameraCreator();

    public int ˊ;
    public float ˋ;
    public float ˎ;
    public float ˏ;

    public StreetViewPanoramaCamera(int ˊ, float ˋ, float ˎ, float ˏ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
        this.ˏ = ˏ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        StreetViewPanoramaCameraCreator.writeToParcel(this, out);
    }
}
