// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.CheckResourceIdsExistRequestCreator, with only the members it uses.
package com.google.android.gms.drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CheckResourceIdsExistRequestCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

import java.util.List;

public class CheckResourceIdsExistRequest extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CheckResourceIdsExistRequest> CREATOR = new CheckResourceIdsExistRequestCreator();

    public int ˊ;
    public List<String> ˋ;

    public CheckResourceIdsExistRequest(int ˊ, List<String> ˋ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        CheckResourceIdsExistRequestCreator.writeToParcel(this, out);
    }
}
