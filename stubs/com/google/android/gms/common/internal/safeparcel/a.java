// Stand-in for Google Play services' safe-parcel reader under its obfuscated name (Play services
// is not served by the registries). The shared work is SafeParcelReader's; this adds the readers
// for the value types only these callers use.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class a extends SafeParcelReader {

    /** The parse error under its obfuscated name; a nested class cannot be named {@code a}. */
    public static class a_2 extends ParseException {
        public a_2(String message, Parcel parcel) {
            super(message, parcel);
        }
    }

    public static <T> T ˊ(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, header, creator);
    }

    public static <T> ArrayList<T> ˎ(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createTypedList(parcel, header, creator);
    }

    public static IBinder ʻ(Parcel parcel, int header) {
        return read(parcel, header, Parcel::readStrongBinder);
    }

    public static ArrayList<String> ʿ(Parcel parcel, int header) {
        return read(parcel, header, Parcel::createStringArrayList);
    }

    public static String[] ʾ(Parcel parcel, int header) {
        return read(parcel, header, Parcel::createStringArray);
    }

    public static Bundle ʼ(Parcel parcel, int header) {
        return read(parcel, header, Parcel::readBundle);
    }

    public static byte[] ʽ(Parcel parcel, int header) {
        return read(parcel, header, Parcel::createByteArray);
    }
}
