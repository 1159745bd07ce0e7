/*
 * Writes a StreetViewPanoramaCamera into a Parcel as a length-prefixed block of four tagged
 * fields, an int followed by three floats, and reads it back. Headers 262145 to 262148 masked with
 * 65535 give field numbers 1 to 4, which createFromParcel switches on.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class StreetViewPanoramaCameraCreator implements Parcelable.Creator {

	public static void writeToParcel(final StreetViewPanoramaCamera camera, final Parcel parcel) {
		// Object header; its length is filled in once all fields are written.
		parcel.writeInt(-45243);
		parcel.writeInt(0);
		final int start = parcel.dataPosition();
		final int field1 = camera.ˊ;
		parcel.writeInt(262145);
		parcel.writeInt(field1);
		final float field2 = camera.ˋ;
		parcel.writeInt(262146);
		parcel.writeFloat(field2);
		final float field3 = camera.ˎ;
		parcel.writeInt(262147);
		parcel.writeFloat(field3);
		final float field4 = camera.ˏ;
		// 262148 & 65535 = 4, matching case 4 in createFromParcel.
		parcel.writeInt(262148);
		parcel.writeFloat(field4);
		final int end = parcel.dataPosition();
		final int lengthPosition = (start - 4);
		parcel.setDataPosition(lengthPosition);
		// Each field is a 4-byte header plus a 4-byte value, so end - start is always 32 here.
		parcel.writeInt((end - start));
		parcel.setDataPosition(end);
	}

	@Override
	public final Object createFromParcel(final Parcel parcel) {
		final int end = a.ˊ(parcel);
		// Fields that never appear stay 0; a repeated number overwrites the earlier value.
		int field1 = 0;
		float field2 = 0;
		float field3 = 0;
		float field4 = 0;
		while ((parcel.dataPosition() < end)) {
			final int header = parcel.readInt();
			switch ((65535 & header)) {
			case 1:
				a.ˊ(parcel, header, 4);
				field1 = parcel.readInt();
				break;
			case 2:
				a.ˊ(parcel, header, 4);
				field2 = parcel.readFloat();
				break;
			case 3:
				a.ˊ(parcel, header, 4);
				field3 = parcel.readFloat();
				break;
			case 4:
				a.ˊ(parcel, header, 4);
				field4 = parcel.readFloat();
				break;
			default:
				a.ˊ(parcel, header);
			}
		}
		// Any position other than exactly end throws instead of returning a camera.
		if ((parcel.dataPosition() == end)) {
			return new StreetViewPanoramaCamera(field1, field2, field3, field4);
		}
		throw new a.a_2((("Overread allowed size end=" + end)), parcel);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new StreetViewPanoramaCamera[size];
	}

}
