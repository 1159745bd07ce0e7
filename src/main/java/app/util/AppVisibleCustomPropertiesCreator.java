package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.CustomProperty;

import java.util.ArrayList;

public final class AppVisibleCustomPropertiesCreator implements
        Parcelable.Creator {

    public static void writeToParcel(AppVisibleCustomProperties object,
            Parcel dest) {
        // object header; its length is patched in once all fields are written
        dest.writeInt(-45243);
        // Placeholder for the length. start points just past it, so start - 4
        // is where it gets patched.
        dest.writeInt(0);
        int start = dest.dataPosition();
        int versionCode = object.ˋ;
        // field 1 with a length of four bytes
        dest.writeInt(262145);
        dest.writeInt(versionCode);
        ParcelWriter.writeTypedList(dest, 2, object.ˎ, false);
        int endPosition = dest.dataPosition();
        // Length covers the fields only, not the two header words. For example, the 8-byte version
        // field plus a 20-byte list gives 28.
        int length = endPosition - start;
        dest.setDataPosition(start - 4);
        dest.writeInt(length);
        dest.setDataPosition(endPosition);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppVisibleCustomProperties[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a.ˊ(parcel);
        int versionCode = 0;
        ArrayList properties = null;

        // Reads until dataPosition reaches the object's end. A field absent from the parcel keeps
        // its default of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch (header & 0xffff) {
                case 1:
                    a.ˊ(parcel, header, 4);
                    versionCode = parcel.readInt();
                    break;
                case 2:
                    properties = a.ˎ(parcel, header, CustomProperty.CREATOR);
                    break;
                default:
                    a.ˊ(parcel, header);
            }
        }

        // The loop stops only at or past the end, so any overshoot throws instead of returning a
        // partly read object.
        if (parcel.dataPosition() != end) {
            throw new a.a_2(
                    (new StringBuilder()).append("Overread allowed size end=")
                            .append(end).toString(), parcel);
        } else {
            return new AppVisibleCustomProperties(versionCode, properties);
        }
    }
}
