// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.HasFilterCreator, with only the members it uses.
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.HasFilterCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class HasFilter<T> extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<HasFilter> CREATOR = new HasFilterCreator();

    public int ˋ;
    public MetadataBundle ˊ;

    public HasFilter(int ˋ, MetadataBundle ˊ) {
        this.ˋ = ˋ;
        this.ˊ = ˊ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        HasFilterCreator.writeToParcel(this, out, flags);
    }
}
