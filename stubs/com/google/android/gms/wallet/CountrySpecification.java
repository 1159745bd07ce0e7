// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.CountrySpecificationCreator, with only the members it uses.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CountrySpecificationCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class CountrySpecification extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CountrySpecification> CREATOR = new CountrySpecificationCreator();

    public int ˊ;
    public String ˋ;

    public CountrySpecification(int ˊ, String ˋ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        CountrySpecificationCreator.writeToParcel(this, out);
    }
}
