package app.util;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Writes the variable-size fields of the safe-parcel format the *Creator classes use. Each field
 * is a header {@code 0xFFFF0000 | id}, a length int patched in once the payload is written, then
 * the payload in the layout the matching reader of {@code safeparcel.a} expects. A null value is
 * written as nothing, or as a header of size 0 when it is nullable, which reads back as null.
 */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    public static void writeString(Parcel out, int id, String value, boolean nullable) {
        write(out, id, value, nullable, Parcel::writeString);
    }

    /** The value writes itself with its own writeToParcel inside the field. */
    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags,
            boolean nullable) {
        write(out, id, value, nullable, (parcel, v) -> v.writeToParcel(parcel, flags));
    }

    public static void writeBinder(Parcel out, int id, IBinder value) {
        write(out, id, value, false, Parcel::writeStrongBinder);
    }

    /** In the layout of {@link Parcel#writeList}, read back with {@link Parcel#readList}. */
    public static void writeList(Parcel out, int id, List value, boolean nullable) {
        write(out, id, value, nullable, Parcel::writeList);
    }

    public static void writeStringList(Parcel out, int id, List<String> value, boolean nullable) {
        write(out, id, value, nullable, Parcel::writeStringList);
    }

    /** In the layout of {@link Parcel#writeTypedList}, read back with a Creator. */
    public static void writeTypedList(Parcel out, int id, List<? extends Parcelable> value,
            boolean nullable) {
        write(out, id, value, nullable, Parcel::writeTypedList);
    }

    public static void writeStringArray(Parcel out, int id, String[] value) {
        write(out, id, value, false, Parcel::writeStringArray);
    }

    public static void writeBundle(Parcel out, int id, Bundle value) {
        write(out, id, value, false, Parcel::writeBundle);
    }

    public static void writeByteArray(Parcel out, int id, byte[] value) {
        write(out, id, value, false, Parcel::writeByteArray);
    }

    /**
     * Writes the header and a length placeholder, the payload, then patches the payload's length
     * in. A nullable null is a header of size 0; any other null is left out.
     */
    private static <T> void write(Parcel out, int id, T value, boolean nullable,
            BiConsumer<Parcel, T> payload) {
        if (value == null) {
            if (nullable) {
                out.writeInt(id);
            }
            return;
        }
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        int start = out.dataPosition();
        payload.accept(out, value);
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
