// Stand-in for a Google Play services type (Play services is not served by the registries):
// ib.a is parcelled by app.util.InternalDataCreator, ib.b is opaque to this project.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.InternalDataCreator;

import com.google.android.gms.common.internal.safeparcel.StandInParcelable;

import java.util.List;

public class ib {

    public static class a extends StandInParcelable {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<a> CREATOR = new InternalDataCreator();

        public int ˊ;
        public String ˋ;
        public List<b> ˎ;

        public a(int ˊ, String ˋ, List<b> ˎ) {
            this.ˊ = ˊ;
            this.ˋ = ˋ;
            this.ˎ = ˎ;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            InternalDataCreator.writeValues(this, out);
        }
    }

    public static class b extends StandInParcelable.Opaque {
        public static final Parcelable.Creator<b> CREATOR = creator(b::new, b[]::new);

        public b(String value) {
            super(value);
        }
    }
}
