/*
 * Writes and reads an OnStorageStatsResponse as a length-prefixed record of numbered fields. The
 * writer emits field 1 (the version code) and field 2 (the StorageStats parcelable), then patches
 * the record length. The reader walks field headers up to the end position, keeps fields 1 and 2,
 * passes any other field to the skip branch, and rejects a parcel it has read past.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.drive.StorageStats;
import com.google.android.gms.drive.internal.OnStorageStatsResponse;

public final class OnStorageStatsResponseCreator implements Parcelable.Creator {
    public static void writeToParcel(OnStorageStatsResponse onStorageStatsResponse, Parcel parcel, int flags) {
        // Object header; the length is written as 0 and patched below
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        // The body starts here, just after the length placeholder.
        int start = parcel.dataPosition();
        int versionCode = onStorageStatsResponse.ˊ;
        // Field 1, four bytes long
        parcel.writeInt(262145);
        parcel.writeInt(versionCode);
        ParcelWriter.writeParcelable(parcel, 2, onStorageStatsResponse.ˋ, flags, false);
        int end = parcel.dataPosition();
        int length = end - start;
        // start - 4 is the placeholder slot, since the length is one 4-byte int; a 24-byte body
        // writes 24 there, then the position returns to end.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop reads fields until the position reaches end.
        int end = a.ˊ(parcel);
        int versionCode = 0;
        StorageStats storageStats = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits select the field; with the writer's header 262145, 262145 & 65535 =
            // 1.
            switch (header & 65535) {
                case 1:
                    a.ˊ(parcel, header, 4);
                    versionCode = parcel.readInt();
                    break;
                case 2:
                    storageStats = a.ˊ(parcel, header, StorageStats.CREATOR);
                    break;
                // Unknown field numbers are not stored, so newer fields are tolerated.
                default:
                    a.ˊ(parcel, header);
                    break;
            }
        }
        // Only an exact match with end builds the object; a position past end throws with end in
        // the message.
        if (parcel.dataPosition() == end) {
            return new OnStorageStatsResponse(versionCode, storageStats);
        }
        throw new a.a_2("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as OnStorageStatsResponse even though the declared return type is
        // Object[].
        return new OnStorageStatsResponse[size];
    }
}
