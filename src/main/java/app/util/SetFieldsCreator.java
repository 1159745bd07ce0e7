/*
 * Converts a kp object to and from a Parcel and carries along the set of field ids that were
 * present. write emits only the fields whose id is in that set, inside one object block whose
 * length is patched in at the end. createFromParcel adds each id it reads to a fresh set, so a
 * round trip keeps the same membership. Unknown ids are skipped, and reading past the block's end
 * throws.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.internal.kn;
import com.google.android.gms.internal.kp;

import java.util.HashSet;
import java.util.Set;

public final class SetFieldsCreator implements Parcelable.Creator {
    public SetFieldsCreator() {
    }

    public static void write(kp self, Parcel out, int flags) {
        // object header; its length is filled in once all fields are written
        out.writeInt(-45243);
        // Length placeholder, overwritten with end - start after the fields are written.
        out.writeInt(0);
        int start = out.dataPosition();

        // only fields recorded in the set are written
        Set<Integer> set = self.ˊ;
        // An empty set writes no fields, which leaves a block whose length is 0.
        if (set.contains(1)) {
            int field1 = self.ˋ;
            // Field 1 is written inline as a header word followed by the int.
            out.writeInt(262145);
            out.writeInt(field1);
        }
        if (set.contains(2)) {
            ParcelWriter.writeString(out, 2, self.ˎ, true);
        }
        if (set.contains(4)) {
            ParcelWriter.writeParcelable(out, 4, self.ˏ, flags, true);
        }
        if (set.contains(5)) {
            ParcelWriter.writeString(out, 5, self.ᐝ, true);
        }
        if (set.contains(6)) {
            ParcelWriter.writeParcelable(out, 6, self.ʻ, flags, true);
        }
        if (set.contains(7)) {
            ParcelWriter.writeString(out, 7, self.ʼ, true);
        }
        int end = out.dataPosition();
        // Seeks to the placeholder at start - 4, stores the body length, and restores the position
        // to end.
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    /**
     * Creates and populates a {@link kp} object from a {@link Parcel}.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field7 = null;
        int field1 = 0;
        kn field6 = null;
        String field5 = null;
        kn field4 = null;
        String field2 = null;
        int end = a.ˊ(parcel);
        // Ids are recorded as their fields are read, so a field sent as 0 or null still lands in
        // the set and stays distinct from one that was absent.
        Set<Integer> setFields = new HashSet<Integer>();
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (0xFFFF & header) {
                case 1:
                    a.ˊ(parcel, header, 4);
                    field1 = parcel.readInt();
                    setFields.add(1);
                    break;
                case 2:
                    field2 = a.ᐝ(parcel, header);
                    setFields.add(2);
                    break;
                case 4:
                    field4 = a.ˊ(parcel, header, kn.CREATOR);
                    setFields.add(4);
                    break;
                case 5:
                    field5 = a.ᐝ(parcel, header);
                    setFields.add(5);
                    break;
                case 6:
                    field6 = a.ˊ(parcel, header, kn.CREATOR);
                    setFields.add(6);
                    break;
                case 7:
                    field7 = a.ᐝ(parcel, header);
                    setFields.add(7);
                    break;
                default:
                    a.ˊ(parcel, header);
                    break;
            }
        }
        // An overrun past end rejects the parcel instead of returning a partly read kp.
        if (parcel.dataPosition() != end) {
            throw new a.a_2("Overread allowed size end=" + end, parcel);
        }
        return new kp(setFields, field1, field2, field4, field5, field6, field7);
    }

    /**
     * Creates an array of {@link kp} objects.
     */
    @Override
    public final Object[] newArray(int size) {
        // Slots start as null.
        return new kp[size];
    }
}
