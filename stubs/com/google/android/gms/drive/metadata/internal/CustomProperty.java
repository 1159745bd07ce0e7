// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.CustomPropertyCreator, with only the members it uses.
package com.google.android.gms.drive.metadata.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CustomPropertyCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;
import com.google.android.gms.drive.metadata.CustomPropertyKey;

public class CustomProperty extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CustomProperty> CREATOR = new CustomPropertyCreator();

    public int ˊ;
    public CustomPropertyKey ˋ;
    public String ˎ;

    public CustomProperty(int ˊ, CustomPropertyKey ˋ, String ˎ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        CustomPropertyCreator.writeCustomProperty(this, out, flags);
    }
}
