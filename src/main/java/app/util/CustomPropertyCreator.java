/*
 * Writes and reads a CustomProperty as a length-prefixed parcel block. writeCustomProperty emits
 * an object header and three tagged fields, then back-fills the total length. createFromParcel
 * reads tagged fields up to the block end, routes each by the low 16 bits of its header, and
 * builds the CustomProperty with field 1 as the version code, field 2 as a CustomPropertyKey and
 * field 3 as a string.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.internal.CustomProperty;

public final class CustomPropertyCreator
        implements Parcelable.Creator
{
    public static void writeCustomProperty(final CustomProperty self,
                                           final Parcel out,
                                           final int flags)
    {
        // object header; the length placeholder is patched at the end
        out.writeInt(-45243);
        out.writeInt(0);
        // start is the position just after the zero placeholder. Later, start - 4 points back at
        // that placeholder, which is overwritten with the byte count written after it. For
        // example, with start 8 and end 40, length 32 is written at position 4.
        int start = out.dataPosition();
        // field header: (size << 16) | field id
        out.writeInt(262145);
        out.writeInt(self.ˊ);
        ParcelWriter.writeParcelable(out, 2, self.ˋ, flags, false);
        ParcelWriter.writeString(out, 3, self.ˎ, false);
        int end = out.dataPosition();
        int length = end - start;
        out.setDataPosition(start - 4);
        out.writeInt(length);
        // Restoring the position to end lets later writes append after this block instead of
        // overwriting it.
        out.setDataPosition(end);
    }

    @Override
    public Object createFromParcel(final Parcel reader) {
        int end = a.ˊ(reader);
        String string = null;
        CustomPropertyKey customPropertyKey = null;
        int versionCode = 0;

        // Fields can arrive in any order and ids can repeat; a repeated id overwrites the earlier
        // value.
        while (reader.dataPosition() < end) {
            int header = reader.readInt();
            switch (header & 0xffff) {
                case 1:
                    a.ˊ(reader, header, 4);
                    versionCode = reader.readInt();
                    break;
                case 2:
                    customPropertyKey = a.ˊ(reader, header, CustomPropertyKey.CREATOR);
                    break;
                case 3:
                    string = a.ᐝ(reader, header);
                    break;
                default:
                    a.ˊ(reader, header);
                    break;
            }
        }

        // A read that stops anywhere other than exactly at end raises an error rather than
        // returning a partly read object.
        if (reader.dataPosition() != end)
            throw new a.a_2("Overread allowed size end=" + end, reader);

        // Any field absent from the parcel stays at its default: 0 for the version code, null for
        // the key and the string.
        return new CustomProperty(versionCode, customPropertyKey, string);
    }

    @Override
    @SuppressWarnings({"EmptyStatement"})
    public Object[] newArray(int size) {
        // Creates the typed CustomProperty array that Parcelable.Creator requires for arrays of
        // this type.
        return new CustomProperty[size];
    }
}
