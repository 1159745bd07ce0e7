/*
 * Converts a PutDataRequest to and from a Parcel in one length-patched object block holding a
 * version and fields 2, 4 and 5. createFromParcel reads until the block's end, passes unknown ids
 * to the default case, leaves missing fields null or 0, and throws if reading overruns the end.
 */
package app.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.wearable.PutDataRequest;

public final class PutDataRequestCreator implements android.os.Parcelable.Creator {

    public PutDataRequestCreator()
    {
    }

    public static void write(PutDataRequest request, Parcel parcel, int flags)
    {
        // object header; its length is filled in once all fields are written
        parcel.writeInt(-45243);
        // Length placeholder, overwritten at start - 4 once the body's size is known.
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        int version = request.ˊ;
        // The version is written inline with its own header word, ahead of the other fields.
        parcel.writeInt(0x40001);
        parcel.writeInt(version);
        ParcelWriter.writeParcelable(parcel, 2, request.ˋ, flags, false);
        ParcelWriter.writeBundle(parcel, 4, request.ˎ);
        ParcelWriter.writeByteArray(parcel, 5, request.ˏ);
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = a.ˊ(parcel);
        int version = 0;
        Uri uri = null;
        Bundle bundle = null;
        byte data[] = null;
        while (parcel.dataPosition() < end) 
        {
            int header = parcel.readInt();
            switch (0xffff & header)
            {
            // The default case comes first in the source but still catches only ids that no case
            // below matches.
            default:
                a.ˊ(parcel, header);
                break;

            case 1:
                a.ˊ(parcel, header, 4);
                version = parcel.readInt();
                break;

            case 2:
                uri = a.ˊ(parcel, header, Uri.CREATOR);
                break;

            case 4:
                bundle = a.ʼ(parcel, header);
                break;

            case 5:
                data = a.ʽ(parcel, header);
                break;
            }
        }
        // Stopping anywhere but exactly at end means a field read past the block, so no request is
        // built.
        if (parcel.dataPosition() != end)
        {
            throw new a.a_2((new StringBuilder("Overread allowed size end=")).append(end).toString(), parcel);
        } else
        {
            return new PutDataRequest(version, uri, bundle, data);
        }
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new PutDataRequest[i];
    }
}
