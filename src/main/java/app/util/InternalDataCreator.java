/*
 * Serializes and deserializes an entry as a length-prefixed object with three numbered fields: an
 * int (id 1), a string (id 2) and a typed list (id 3). writeValues writes a header with a zero
 * length, then the fields, then goes back and fills in the real length. createFromParcel reads
 * field headers until that length is used up, choosing each field by its id.
 */
package app.util;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.ib;

import java.util.ArrayList;

public final class InternalDataCreator implements android.os.Parcelable.Creator
{

    public static void writeValues(ib.a entry, Parcel parcel)
    {
        // object header with a length placeholder, patched once all fields are written
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        // start is the first field byte, so the length placeholder sits at start - 4.
        int start = parcel.dataPosition();
        int versionCode = entry.ˊ;
        // field 1 header: id 1, size 4
        parcel.writeInt(262145);
        parcel.writeInt(versionCode);
        ParcelWriter.writeString(parcel, 2, entry.ˋ, false);
        ParcelWriter.writeTypedList(parcel, 3, entry.ˎ, false);
        int end = parcel.dataPosition();
        int length = end - start;
        // Example: if the fields take 40 bytes, end - start is 40, which overwrites the zero
        // written before start. Moving back to end lets later writes append after the object.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        ArrayList arraylist = null;
        // Fields missing from the parcel keep these defaults: version zero, and a null string and
        // list.
        int versionCode = 0;
        // The returned end bounds the loop, so bytes after this object are left for the caller.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        do
        {
            if(parcel.dataPosition() >= end)
                break;
            int header = parcel.readInt();
            // The low 16 bits of a header hold the field id. Unknown ids are skipped, so a parcel
            // with extra fields still parses.
            switch(header & 0xffff)
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1:
                SafeParcelReader.ˊ(parcel, header, 4);
                versionCode = parcel.readInt();
                break;

            case 2:
                name = SafeParcelReader.createString(parcel, header);
                break;

            case 3:
                arraylist = SafeParcelReader.createTypedList(parcel, header, ib.b.CREATOR);
                break;
            }
        } while(true);
        // The loop exits once the position reaches end, so any other position means a field ran
        // past the object. Parsing then fails rather than returning a misread entry.
        if(parcel.dataPosition() != end)
        {
            throw new SafeParcelReader.ParseException((new StringBuilder("Overread allowed size end=")).append(end).toString(), parcel);
        } else
        {
            ib.a entry = new ib.a(versionCode, name, arraylist);
            return entry;
        }
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ib.a[size];
    }
}
