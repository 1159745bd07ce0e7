/*
 * Writes a StreetViewPanoramaLink into a Parcel as a length-prefixed block of three tagged fields
 * (int 1, string 2, float 3) and reads it back. createFromParcel picks each field by the low 16
 * bits of its header, leaves absent ones at 0, null and 0, and builds the link only when reading
 * ends exactly at end.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;

public final class StreetViewLinkCreator implements
		Parcelable.Creator {
	
	public static void writeToParcel(final StreetViewPanoramaLink link, final Parcel parcel) {
		// Object header; its length is filled in once all fields are written.
		parcel.writeInt(-45243);
		parcel.writeInt(0);
		final int start = parcel.dataPosition();
		final int field1 = link.ˊ;
		parcel.writeInt(262145);
		parcel.writeInt(field1);
		ParcelWriter.writeString(parcel, 2, link.ˋ, false);
		final float field3 = link.ˎ;
		parcel.writeInt(262147);
		parcel.writeFloat(field3);
		final int end = parcel.dataPosition();
		// The placeholder sits 4 bytes before start, and end - start is the byte count of the
		// fields.
		final int lengthPosition = (start - 4);
		parcel.setDataPosition(lengthPosition);
		parcel.writeInt((end - start));
		parcel.setDataPosition(end);
	}

	@Override
	public final Object createFromParcel(final Parcel parcel) {
		final int end = a.ˊ(parcel);
		int field1 = 0;
		String field2 = null;
		float field3 = 0;
		while ((parcel.dataPosition() < end)) {
			final int header = parcel.readInt();
			// A repeated field number overwrites the earlier value; numbers other than 1 to 3 take
			// the default branch.
			switch ((65535 & header)) {
			case 1:
				a.ˊ(parcel, header, 4);
				field1 = parcel.readInt();
				break;
			case 2:
				field2 = a.ᐝ(parcel, header);
				break;
			case 3:
				a.ˊ(parcel, header, 4);
				field3 = parcel.readFloat();
				break;
			default:
				a.ˊ(parcel, header);
			}
		}
		if ((parcel.dataPosition() == end)) {
			return new StreetViewPanoramaLink(field1, field2, field3);
		}
		// Reached only when reading stopped past end.
		throw new a.a_2((("Overread allowed size end=" + end)), parcel);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new StreetViewPanoramaLink[size];
	}

}
