// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.ParcelableCollaboratorCreator, with only the members it uses.
package com.google.android.gms.drive.realtime.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ParcelableCollaboratorCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

public class ParcelableCollaborator extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ParcelableCollaborator> CREATOR = new ParcelableCollaboratorCreator();

    public int ˊ;
    public boolean ˋ;
    public boolean ˎ;
    public String ˏ;
    public String ᐝ;
    public String ʻ;
    public String ʼ;
    public String ʽ;

    public ParcelableCollaborator(int ˊ, boolean ˋ, boolean ˎ, String ˏ, String ᐝ, String ʻ, String ʼ, String ʽ) {
        this.ˊ = ˊ;
        this.ˋ = ˋ;
        this.ˎ = ˎ;
        this.ˏ = ˏ;
        this.ᐝ = ᐝ;
        this.ʻ = ʻ;
        this.ʼ = ʼ;
        this.ʽ = ʽ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableCollaboratorCreator.writeToParcel(this, out);
    }
}
