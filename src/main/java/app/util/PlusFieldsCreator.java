/*
 * Converts an h object to and from a Parcel as fields tagged by id, all inside one object block
 * whose byte length is patched in after writing. write emits the version and nine fields.
 * createFromParcel reads headers until the block's end, chooses a case by the low 16 bits of each
 * header, and skips ids it does not know. It throws if reading ran past the end, and fields
 * missing from the parcel stay null while the version stays 0.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.h;

public final class PlusFieldsCreator implements Parcelable.Creator {
    public PlusFieldsCreator() {
    }

    public static void write(h self, Parcel out, int flags) {
        // object header; its length is filled in once all fields are written
        out.writeInt(-45243);
        // Placeholder for the block length; start records where the body begins so the length can
        // be written back over this int.
        out.writeInt(0);
        int start = out.dataPosition();
        ParcelWriter.writeString(out, 1, self.ˋ, false);
        int version = self.ˊ;
        // The version int is written inline with its own header word instead of through
        // ParcelWriter.
        out.writeInt(263144);
        out.writeInt(version);
        ParcelWriter.writeStringArray(out, 2, self.ˎ);
        ParcelWriter.writeStringArray(out, 3, self.ˏ);
        ParcelWriter.writeStringArray(out, 4, self.ᐝ);
        ParcelWriter.writeString(out, 5, self.ʻ, false);
        ParcelWriter.writeString(out, 6, self.ʼ, false);
        ParcelWriter.writeString(out, 7, self.ʽ, false);
        ParcelWriter.writeString(out, 8, self.ͺ, false);
        ParcelWriter.writeParcelable(out, 9, self.ι, flags, false);
        int end = out.dataPosition();
        // Seeks back to the placeholder four bytes before start, writes the body length, then
        // returns to end so later writes append; a 200-byte body leaves 200 in the placeholder.
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    /**
     * Creates and populates a {@link h} object from a {@link Parcel}.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field1 = null;
        PlusCommonExtras plusCommonExtras = null;
        String field7 = null;
        String field6 = null;
        String field5 = null;
        String field8 = null;
        String[] field2 = null;
        String[] field3 = null;
        String[] field4 = null;
        int version = 0;
        int end = a.ˊ(parcel);
        // Each pass reads one header and lets the chosen case consume that field's payload, so the
        // position only moves forward.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (0xFFFF & header) {
                case 1:
                    field1 = a.ᐝ(parcel, header);
                    break;
                case 2:
                    field2 = a.ʾ(parcel, header);
                    break;
                case 3:
                    field3 = a.ʾ(parcel, header);
                    break;
                case 4:
                    field4 = a.ʾ(parcel, header);
                    break;
                case 5:
                    field5 = a.ᐝ(parcel, header);
                    break;
                case 6:
                    field6 = a.ᐝ(parcel, header);
                    break;
                case 7:
                    field7 = a.ᐝ(parcel, header);
                    break;
                case 8:
                    field8 = a.ᐝ(parcel, header);
                    break;
                case 9:
                    plusCommonExtras = a.ˊ(parcel, header, PlusCommonExtras.CREATOR);
                    break;
                case 1000:
                    a.ˊ(parcel, header, 4);
                    version = parcel.readInt();
                    break;
                default:
                    a.ˊ(parcel, header);
                    break;
            }
        }
        // Landing beyond end means a field claimed more bytes than the block holds, so no partly
        // read object is returned.
        if (parcel.dataPosition() != end) {
            throw new a.a_2("Overread allowed size end=" + end, parcel);
        }
        return new h(
                version, field1, field2, field3, field4, field5, field6, field7, field8, plusCommonExtras);
    }

    /**
     * Creates an array of {@link h} objects.
     */
    @Override
    public final Object[] newArray(int size) {
        // The array's slots start as null.
        return new h[size];
    }
}
