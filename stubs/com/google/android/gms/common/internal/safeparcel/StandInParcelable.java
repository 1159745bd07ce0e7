// Not a Play services class: the common base of this project's Play services stand-ins in stubs/
// (Play services is not served by the registries), so that each one holds only its own fields.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;
import java.util.function.IntFunction;

public abstract class StandInParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /** A type this project only hands through a parcel; it carries one string. */
    public abstract static class Opaque extends StandInParcelable {
        public String value;

        protected Opaque(String value) {
            this.value = value;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(value);
        }

        protected static <T> Parcelable.Creator<T> creator(Function<String, T> create,
                IntFunction<T[]> newArray) {
            return new Parcelable.Creator<T>() {
                @Override
                public T createFromParcel(Parcel in) {
                    return create.apply(in.readString());
                }

                @Override
                public T[] newArray(int size) {
                    return newArray.apply(size);
                }
            };
        }
    }
}
