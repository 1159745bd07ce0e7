/*
 * Serialises a jo holding a version and two strings into a Parcel and reads it back. A header int
 * and a length placeholder come first, then fields 1 (the version), 2 and 3 (the strings), and
 * finally the placeholder is overwritten with the byte count. Parsing reads tagged fields until
 * the recorded end, ignores unknown tags and throws if it reads past the end.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.internal.jo;

public final class StringPairParcelCreator implements Parcelable.Creator {
    public static void writeToParcel(jo value, Parcel parcel) {
        // object header; the length placeholder is patched at the end
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        // The length placeholder sits at start - 4.
        int start = parcel.dataPosition();
        int versionCode = value.ˊ;
        // field 1, four bytes long
        parcel.writeInt(262145);
        parcel.writeInt(versionCode);
        ParcelWriter.writeString(parcel, 2, value.ˋ, false);
        ParcelWriter.writeString(parcel, 3, value.ˎ, false);
        int end = parcel.dataPosition();
        // For example, with start 8 and end 56, 48 is written at position 4 before seeking back to
        // 56.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        int end = a.ˊ(parcel);
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header select the field.
            switch ((char) header) {
                case 1:
                    a.ˊ(parcel, header, 4);
                    versionCode = parcel.readInt();
                    break;
                case 2:
                    first = a.ᐝ(parcel, header);
                    break;
                case 3:
                    second = a.ᐝ(parcel, header);
                    break;
                default:
                    // An unrecognised field is skipped by its length, so parsing continues.
                    a.ˊ(parcel, header);
                    break;
            }
        }
        // Reading past the recorded end means a field's length was wrong.
        if (parcel.dataPosition() != end) {
            throw new a.a_2("Overread allowed size end=" + end, parcel);
        }
        return new jo(versionCode, first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new jo[size];
    }
}
