/*
 * Writes and reads a HasFilter in a safe-parcel layout: a length-prefixed object holding a version
 * code as field 1000 and a MetadataBundle as field 1. writeToParcel emits that layout.
 * createFromParcel reads fields until the recorded end, and newArray backs Parcelable arrays.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.HasFilter;

public final class HasFilterCreator
implements Parcelable.Creator
{
    public static void writeToParcel(HasFilter filter, Parcel parcel, int flags)
    {
        // object header; the length written here is patched once the fields are written
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        // start is the first byte after the placeholder length, so start - 4 is where that length
        // sits.
        int start = parcel.dataPosition();
        int versionCode = filter.ˋ;
        // header of field 1000 with a length of 4 bytes
        parcel.writeInt(263144);
        parcel.writeInt(versionCode);
        ParcelWriter.writeParcelable(parcel, 1, filter.ˊ, flags, false);
        int end = parcel.dataPosition();
        int length = end - start;
        // The length counts only field bytes, not the header. The position moves back to patch it
        // and then returns to end so later writes follow the object.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = a.ˊ(parcel);
        int versionCode = 0;
        MetadataBundle bundle = null;
        // Fields may come in any order and unknown ids are skipped. A field that never appears
        // keeps its default, 0 or null.
        while (parcel.dataPosition() < end)
        {
            int header = parcel.readInt();
            // The low 16 bits of each header hold the field id.
            switch (header & 0xffff)
            {
            case 1:
                bundle = a.ˊ(parcel, header, MetadataBundle.CREATOR);
                break;
            case 1000:
                a.ˊ(parcel, header, 4);
                versionCode = parcel.readInt();
                break;
            default:
                a.ˊ(parcel, header);
                break;
            }
        }
        // Ending past the recorded end means a field length disagreed with the object length, and
        // that is rejected.
        if (parcel.dataPosition() != end)
            throw new a.a_2("Overread allowed size end=" + end, parcel);
        return new HasFilter<>(versionCode, bundle);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new HasFilter[size];
    }
}
