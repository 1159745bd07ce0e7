/*
 * Writes a ch object to a Parcel and reads one back, using field records keyed by numeric ids.
 * writeToParcel writes an object header, a length placeholder, then a record for each of seventeen
 * ids, and patches the length in at the end. createFromParcel reads headers until the end
 * position, dispatching on the low 16 bits of each header, and builds a ch from whatever fields
 * were found. Ids absent from the parcel keep their defaults: null, zero or false.
 */
package app.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.internal.ce;
import com.google.android.gms.internal.ch;
import com.google.android.gms.internal.ev;
import com.google.android.gms.internal.v;

public final class ChCreator implements Parcelable.Creator {

    public static void writeToParcel(ch object, Parcel dest, int flags) {
        // object header; its length is patched in once all fields are written
        dest.writeInt(-45243);
        // Length placeholder; start points just past it, so start - 4 is where the patch goes.
        dest.writeInt(0);
        int start = dest.dataPosition();
        // field 1 with a length of four bytes
        dest.writeInt(262145);
        // Fixed-size fields are written inline as a header word then a value word; the header
        // 262145 is 4 * 65536 + 1, length 4 in the high bits and id 1 in the low bits.
        dest.writeInt(object.ˊ);
        ParcelWriter.writeParcelable(dest, 2, object.ˋ, flags, false);
        // Each of ids 3, 4, 5, 6, 10 and 15 is wrapped by BinderWrapper and written as its binder.
        ParcelWriter.writeBinder(dest, 3, BinderWrapper.wrap(object.ˎ).asBinder());
        ParcelWriter.writeBinder(dest, 4, BinderWrapper.wrap(object.ˏ).asBinder());
        ParcelWriter.writeBinder(dest, 5, BinderWrapper.wrap(object.ᐝ).asBinder());
        ParcelWriter.writeBinder(dest, 6, BinderWrapper.wrap(object.ʻ).asBinder());
        ParcelWriter.writeString(dest, 7, object.ʼ, false);
        // 262152 is 4 * 65536 + 8, id 8 with four bytes; the boolean is sent as 1 or 0 and read
        // back as nonzero.
        dest.writeInt(262152);
        dest.writeInt(object.ʽ ? 1 : 0);
        ParcelWriter.writeString(dest, 9, object.ͺ, false);
        ParcelWriter.writeBinder(dest, 10, BinderWrapper.wrap(object.ι).asBinder());
        // 262155 and 262156 encode ids 11 and 12 the same way, each with a four-byte length.
        dest.writeInt(262155);
        dest.writeInt(object.ʾ);
        dest.writeInt(262156);
        dest.writeInt(object.ʿ);
        ParcelWriter.writeString(dest, 13, object.ˈ, false);
        ParcelWriter.writeParcelable(dest, 14, object.ˉ, flags, false);
        ParcelWriter.writeBinder(dest, 15, BinderWrapper.wrap(object.ˌ).asBinder());
        // Id 17 is written before id 16; the reader dispatches on ids, not position, so this order
        // does not change the result.
        ParcelWriter.writeParcelable(dest, 17, object.ˑ, flags, false);
        ParcelWriter.writeString(dest, 16, object.ˍ, false);
        int endPosition = dest.dataPosition();
        // Length excludes the two header words, matching what the placeholder at start -
        // 4 must hold.
        int length = endPosition - start;
        // Step back to the placeholder, write the length, then return to the end so later writes
        // append after this object.
        dest.setDataPosition(start - 4);
        dest.writeInt(length);
        dest.setDataPosition(endPosition);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ch[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the position the read loop must land on exactly once all records are consumed.
        int end = a.ˊ(parcel);
        // Defaults used for any id the parcel does not contain.
        int versionCode = 0;
        ce field2 = null;
        IBinder field3 = null;
        IBinder field4 = null;
        IBinder field5 = null;
        IBinder field6 = null;
        String field7 = null;
        boolean field8 = false;
        String field9 = null;
        IBinder field10 = null;
        int field11 = 0;
        int field12 = 0;
        String field13 = null;
        ev field14 = null;
        IBinder field15 = null;
        String field16 = null;
        v field17 = null;

        // If an id appears more than once, the last record read overwrites earlier values.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch (header & 0xffff) {
                case 1:
                    // Id 1 is checked against a four-byte size before its int is read, as are ids
                    // 8, 11 and 12.
                    a.ˊ(parcel, header, 4);
                    versionCode = parcel.readInt();
                    break;
                case 2:
                    field2 = a.ˊ(parcel, header, ce.CREATOR);
                    break;
                case 3:
                    field3 = a.ʻ(parcel, header);
                    break;
                case 4:
                    field4 = a.ʻ(parcel, header);
                    break;
                case 5:
                    field5 = a.ʻ(parcel, header);
                    break;
                case 6:
                    field6 = a.ʻ(parcel, header);
                    break;
                case 7:
                    field7 = a.ᐝ(parcel, header);
                    break;
                case 8:
                    a.ˊ(parcel, header, 4);
                    field8 = parcel.readInt() != 0;
                    break;
                case 9:
                    field9 = a.ᐝ(parcel, header);
                    break;
                case 10:
                    field10 = a.ʻ(parcel, header);
                    break;
                case 11:
                    a.ˊ(parcel, header, 4);
                    field11 = parcel.readInt();
                    break;
                case 12:
                    a.ˊ(parcel, header, 4);
                    field12 = parcel.readInt();
                    break;
                case 13:
                    field13 = a.ᐝ(parcel, header);
                    break;
                case 14:
                    field14 = a.ˊ(parcel, header, ev.CREATOR);
                    break;
                case 15:
                    field15 = a.ʻ(parcel, header);
                    break;
                case 16:
                    field16 = a.ᐝ(parcel, header);
                    break;
                case 17:
                    field17 = a.ˊ(parcel, header, v.CREATOR);
                    break;
                default:
                    // Ids with no case here are passed with their header to a.ˊ, so unknown ids do
                    // not stop the loop.
                    a.ˊ(parcel, header);
            }
        }

        // Landing anywhere but end, including past it, throws instead of returning a partly read
        // object.
        if (parcel.dataPosition() != end) {
            throw new a.a_2((new StringBuilder())
                    .append("Overread allowed size end=")
                    .append(end).toString(), parcel);
        } else {
            // Constructor arguments follow id order 1 to 17, unlike the write order above.
            return new ch(versionCode, field2, field3,
                    field4,
                    field5,
                    field6, field7, field8,
                    field9, field10, field11,
                    field12, field13, field14,
                    field15, field16, field17);
        }
    }
}
