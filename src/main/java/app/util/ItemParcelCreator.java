/*
 * Writes and reads the item in a field-tagged parcel layout. Each field starts with an int whose
 * low 16 bits are the field id. The writer reserves a length slot and patches it at the end. The
 * reader loops over the headers until the recorded end, keeps the fields it knows, skips the rest,
 * and requires that it stops exactly at that end.
 */
package app.util;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.internal.jk;
import com.google.android.gms.internal.jm;

public final class ItemParcelCreator implements android.os.Parcelable.Creator {

    /**
     * Writes fields in the order 1, 1000, 2, 3, each behind its header. The reader matches by id,
     * so the order here need not match it.
     */
    public static void writeItem(jk item, Parcel out, int flags) {
        // Object header, followed by a length placeholder that is patched at the end
        out.writeInt(-45243);
        out.writeInt(0);
        int start = out.dataPosition();
        // Field headers carry the payload size (4) in the upper 16 bits and the field id in the lower 16 bits
        out.writeInt(262145);
        out.writeInt(item.ˋ);
        // 263144 is 4 << 16 | 1000, the header for the version field.
        out.writeInt(263144);
        out.writeInt(item.ˊ);
        out.writeInt(262146);
        out.writeInt(item.ˎ);
        // Field 3 is written with id 3, which createFromParcel reads back through jm.CREATOR.
        ParcelWriter.writeParcelable(out, 3, item.ˏ, flags, false);
        int end = out.dataPosition();
        int total = end - start;
        // Four bytes before start is the reserved slot. The count written there is the number of
        // bytes after it.
        out.setDataPosition(start - 4);
        out.writeInt(total);
        out.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a.ˊ(parcel);
        jm value = null;
        int version = 0, field1 = 0, field2 = -1;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits select the field id. For example, header 262146 gives id 2.
            switch (header & 0xffff) {
            case 1:
                a.ˊ(parcel, header, 4);
                field1 = parcel.readInt();
                break;
            case 2:
                a.ˊ(parcel, header, 4);
                field2 = parcel.readInt();
                break;
            case 3:
                value = a.ˊ(parcel, header, jm.CREATOR);
                break;
            case 1000:
                a.ˊ(parcel, header, 4);
                version = parcel.readInt();
                break;
            // Unknown field ids go here, so newer writers can add fields that this reader passes
            // over.
            default:
                a.ˊ(parcel, header);
                break;
            }
        }
        // Ending anywhere other than the recorded end fails, so a field that read past its bounds
        // is rejected. A missing field 2 stays -1 and a missing field 3 stays null.
        if (parcel.dataPosition() != end) {
            throw new a.a_2((new StringBuilder("Overread allowed size end=")).append(end).toString(), parcel);
        } else {
            return new jk(version, field1, field2, value);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new jk[size];
    }
}
