/*
 * Writes and reads a g object as a length-prefixed parcel block with seven tagged fields. The
 * writer emits them in id order 1 to 7 (int, int, string, double, string, long, int) and
 * back-fills the block length. The reader loops until the block end, routes each header by its low
 * 16 bits and passes the values to the g constructor in the same id order.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.wallet.wobs.g;

public final class WobsCreator
        implements Parcelable.Creator
{
    public static void writeWobs(final g self,
                                 final Parcel out)
    {
        // object header; the length placeholder is patched at the end
        out.writeInt(-45243);
        out.writeInt(0);
        // As in the other creator, start - 4 is the placeholder position, and length counts only
        // the bytes written after it.
        int start = out.dataPosition();
        // field headers are (size << 16) | field id
        out.writeInt(262145);
        out.writeInt(self.ˊ);
        out.writeInt(262146);
        out.writeInt(self.ˋ);
        ParcelWriter.writeString(out, 3, self.ˎ, false);
        // Fields 4 and 6 hold 8-byte values, matching the size of 8 the reader checks for those
        // ids; the int fields are checked against 4.
        out.writeInt(524292);
        out.writeDouble(self.ˏ);
        ParcelWriter.writeString(out, 5, self.ᐝ, false);
        out.writeInt(524294);
        out.writeLong(self.ʻ);
        out.writeInt(262151);
        out.writeInt(self.ʼ);
        int end = out.dataPosition();
        int length = end - start;
        out.setDataPosition(start - 4);
        out.writeInt(length);
        // Restoring the position to end lets subsequent writes append after this block.
        out.setDataPosition(end);
    }


    @Override
    public Object createFromParcel(final Parcel reader) {
        int end = a.ˊ(reader);

        int field1 = 0;
        int field2 = 0;
        String field3 = null;
        double field4 = 0.0D;
        String field5 = null;
        long field6 = 0L;
        // Any field missing from the parcel keeps this default: -1 for field 7, zero or null for
        // the rest.
        int field7 = -1;

        // Fields are matched by id, not by position, so their order in the parcel does not matter;
        // a repeated id keeps its last value.
        while (reader.dataPosition() < end) {
            int header = reader.readInt();
            switch (header & 0xffff) {
                case 1:
                    a.ˊ(reader, header, 4);
                    field1 = reader.readInt();
                    break;
                case 2:
                    a.ˊ(reader, header, 4);
                    field2 = reader.readInt();
                    break;
                case 3:
                    field3 = a.ᐝ(reader, header);
                    break;
                case 4:
                    a.ˊ(reader, header, 8);
                    field4 = reader.readDouble();
                    break;
                case 5:
                    field5 = a.ᐝ(reader, header);
                    break;
                case 6:
                    a.ˊ(reader, header, 8);
                    field6 = reader.readLong();
                    break;
                case 7:
                    a.ˊ(reader, header, 4);
                    field7 = reader.readInt();
                    break;
                default:
                    a.ˊ(reader, header);
                    break;
            }
        }

        // Reading past end raises an error instead of building a g from misaligned data.
        if (reader.dataPosition() != end)
            throw new a.a_2("Overread allowed size end=" + end, reader);

        // The constructor arguments follow field ids 1 through 7, in the same order the writer
        // emits them.
        return new g(field1, field2, field3,
                field4, field5, field6, field7);
    }

    @Override
    @SuppressWarnings({"EmptyStatement"})
    public Object[] newArray(final int length)
    {
        // Creates the typed g array that Parcelable.Creator requires for arrays of this type.
        return new g[length];
    }
}
