// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.StreetViewLinkCreator, with only the members it uses.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StreetViewLinkCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class StreetViewPanoramaLink extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<StreetViewPanoramaLink> CREATOR = new StreetViewLinkCreator();

    public int ˊ;
    public String ˋ;
    public float ˎ;

    public StreetViewPanoramaLink(int ˊ, String ˋ, float ˎ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        StreetViewLinkCreator.writeToParcel(this, out);
    }
}
