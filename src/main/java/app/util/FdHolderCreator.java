/*
 * Reads and writes a three-field parcelable in the safe-parcel layout: an object header and
 * length, then fields that each start with a header int. Two int fields and a ParcelFileDescriptor
 * are written under ids 1, 2 and 3, and createFromParcel reads them back in any order until the
 * recorded end.
 */
package app.util;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.x;

public final class FdHolderCreator implements Parcelable.Creator {
    public static void writeToParcel(x value, Parcel parcel, int flags) {
        // Object header; the length placeholder is patched once all fields are written.
        parcel.writeInt(-45243);
        // Length placeholder; start marks the first byte after it.
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        int first = value.ˊ;
        // Field header: 262145 is 4 << 16 | 1, a four-byte field with id 1; 262146 below is id 2.
        parcel.writeInt(262145);
        parcel.writeInt(first);
        int second = value.ˋ;
        parcel.writeInt(262146);
        parcel.writeInt(second);
        ParcelWriter.writeParcelable(parcel, 3, value.ˎ, flags, false);
        int end = parcel.dataPosition();
        int length = end - start;
        // start - 4 is the placeholder's position; the position is then restored to end so later
        // writes append after this object.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the parcel position where this object's data ends.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int first = 0;
        int second = 0;
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header.
            switch (65535 & header) {
                case 1:
                    SafeParcelReader.ˊ(parcel, header, 4);
                    first = parcel.readInt();
                    break;
                case 2:
                    SafeParcelReader.ˊ(parcel, header, 4);
                    second = parcel.readInt();
                    break;
                case 3:
                    parcelFileDescriptor = SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    // Fields with other ids are skipped rather than failing the read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reading must land exactly on end; anything past it is an overread and raises
        // ParseException.
        if (parcel.dataPosition() == end) {
            return new x(first, second, parcelFileDescriptor);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array factory required by Parcelable.Creator.
        return new x[size];
    }
}
