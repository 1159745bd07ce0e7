package app.util;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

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
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = begin(out, id);
        out.writeString(value);
        end(out, start);
    }

    /** The value writes itself with its own writeToParcel inside the field. */
    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags,
            boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = begin(out, id);
        value.writeToParcel(out, flags);
        end(out, start);
    }

    public static void writeBinder(Parcel out, int id, IBinder value) {
        if (value == null) {
            return;
        }
        int start = begin(out, id);
        out.writeStrongBinder(value);
        end(out, start);
    }

    /** In the layout of {@link Parcel#writeList}, read back with {@link Parcel#readList}. */
    public static void writeList(Parcel out, int id, List value, boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = begin(out, id);
        out.writeList(value);
        end(out, start);
    }

    public static void writeStringList(Parcel out, int id, List<String> value, boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = begin(out, id);
        out.writeStringList(value);
        end(out, start);
    }

    /** In the layout of {@link Parcel#writeTypedList}, read back with a Creator. */
    public static void writeTypedList(Parcel out, int id, List<? extends Parcelable> value,
            boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = begin(out, id);
        out.writeTypedList(value);
        end(out, start);
    }

    public static void writeStringArray(Parcel out, int id, String[] value) {
        if (value == null) {
            return;
        }
        int start = begin(out, id);
        out.writeStringArray(value);
        end(out, start);
    }

    public static void writeBundle(Parcel out, int id, Bundle value) {
        if (value == null) {
            return;
        }
        int start = begin(out, id);
        out.writeBundle(value);
        end(out, start);
    }

    public static void writeByteArray(Parcel out, int id, byte[] value) {
        if (value == null) {
            return;
        }
        int start = begin(out, id);
        out.writeByteArray(value);
        end(out, start);
    }

    /** A nullable null is a header of size 0; any other null is left out. */
    private static void writeNull(Parcel out, int id, boolean nullable) {
        if (nullable) {
            out.writeInt(id);
        }
    }

    /** Writes the header and a length placeholder; returns where the payload starts. */
    private static int begin(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Patches the payload's length into the placeholder just before {@code start}. */
    private static void end(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
