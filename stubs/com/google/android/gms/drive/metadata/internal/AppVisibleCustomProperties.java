// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.AppVisibleCustomPropertiesCreator, with only the members it uses.
package com.google.android.gms.drive.metadata.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppVisibleCustomPropertiesCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

import java.util.List;

public class AppVisibleCustomProperties extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<AppVisibleCustomProperties> CREATOR = new AppVisibleCustomPropertiesCreator();

    public int ˋ;
    public List<CustomProperty> ˎ;

    public AppVisibleCustomProperties(int ˋ, List<CustomProperty> ˎ) {
        this.ˋ = ˋ;
        this.ˎ = ˎ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        AppVisibleCustomPropertiesCreator.writeToParcel(this, out);
    }
}
