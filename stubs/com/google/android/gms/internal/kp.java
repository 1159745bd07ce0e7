// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.SetFieldsCreator, with only the members it uses.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SetFieldsCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

import java.util.Set;

public class kp extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<kp> CREATOR = new SetFieldsCreator();

    public Set<Integer> ˊ;
    public int ˋ;
    public String ˎ;
    public kn ˏ;
    public String ᐝ;
    public kn ʻ;
    public String ʼ;

    public kp(Set<Integer> ˊ, int ˋ, String ˎ, kn ˏ, String ᐝ, kn ʻ, String ʼ) {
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
        SetFieldsCreator.write(this, out, flags);
    }
}
