// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.PlusFieldsCreator, with only the members it uses.
package com.google.android.gms.plus.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.PlusFieldsCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class h extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<h> CREATOR = new PlusFieldsCreator();

    public int ˊ;
    public String ˋ;
    public String[] ˎ;
    public String[] ˏ;
    public String[] ᐝ;
    public String ʻ;
    public String ʼ;
    public String ʽ;
    public String ͺ;
    public PlusCommonExtras ι;

    public h(int ˊ, String ˋ, String[] ˎ, String[] ˏ, String[] ᐝ, String ʻ, String ʼ, String ʽ, String ͺ, PlusCommonExtras ι) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
        this.ˏ = ˏ;
        this.ᐝ = ᐝ;
        this.ʻ = ʻ;
        this.ʼ = ʼ;
        this.ʽ = ʽ;
        this.ͺ = ͺ;
        this.ι = ι;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        PlusFieldsCreator.write(this, out, flags);
    }
}
