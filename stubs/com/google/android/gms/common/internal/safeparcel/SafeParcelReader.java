// Stand-in for Google Play services' safe-parcel reader (Play services is not served by the
// registries). Written from this project's callers: reads object and field headers, sizes and
// values, and skips fields the caller does not know.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Function;

public class SafeParcelReader {

    /** Id in the low half of every object header. */
    static final int OBJECT_HEADER = 0x4F45;

    /** Its errors are thrown as {@link a.a_2}, the same error under the name the other callers use. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    /** A field's size: the high half of its header, or the next int when that half is 0xFFFF. */
    static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
    }

    /** Reads an object header and returns the position where the object's body ends. */
    public static int ˊ(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new a.a_2("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new a.a_2("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    public static int validateObjectHeader(Parcel parcel) {
        return ˊ(parcel);
    }

    /** Skips the body of a field whose header has just been read. */
    public static void ˊ(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        ˊ(parcel, header);
    }

    /** Refuses a fixed-size field whose size is not the expected one. */
    public static void ˊ(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new a.a_2("Expected size " + expected + " got " + size, parcel);
        }
    }

    /** Reads a field's value, or gives null for an empty field; ends at the field's end. */
    static <T> T read(Parcel parcel, int header, Function<Parcel, T> value) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T result = value.apply(parcel);
        parcel.setDataPosition(position + size);
        return result;
    }

    public static String ᐝ(Parcel parcel, int header) {
        return read(parcel, header, Parcel::readString);
    }

    public static String createString(Parcel parcel, int header) {
        return ᐝ(parcel, header);
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return read(parcel, header, creator::createFromParcel);
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return read(parcel, header, in -> in.createTypedArrayList(creator));
    }
}
