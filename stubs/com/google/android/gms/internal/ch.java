// Stand-in for a Google Play services type (Play services is not served by the registries):
// parcelled by app.util.ChCreator, with only the members it uses.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.ChCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

/**
 * Carries seventeen public fields, stored exactly as given to the constructor, with no checks;
 * ChCreator both reads it back as CREATOR and writes it in writeToParcel.
 */
public class ch extends StandInParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ch> CREATOR = new ChCreator();

    public int ˊ;
    public ce ˋ;
    public IBinder ˎ;
    public IBinder ˏ;
    public IBinder ᐝ;
    public IBinder ʻ;
    public String ʼ;
    public boolean ʽ;
    public String ͺ;
    public IBinder ι;
    public int ʾ;
    public int ʿ;
    public String ˈ;
    public ev ˉ;
    public IBinder ˌ;
    public String ˍ;
    public v ˑ;

    public ch(int ˊ, ce ˋ, IBinder ˎ, IBinder ˏ, IBinder ᐝ, IBinder ʻ, String ʼ, boolean ʽ, String ͺ, IBinder ι, int ʾ, int ʿ, String ˈ, ev ˉ, IBinder ˌ, String ˍ, v ˑ) {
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
        this.ʾ = ʾ;
        this.ʿ = ʿ;
        this.ˈ = ˈ;
        this.ˉ = ˉ;
        this.ˌ = ˌ;
        this.ˍ = ˍ;
        this.ˑ = ˑ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ChCreator.writeToParcel(this, out, flags);
    }
}
