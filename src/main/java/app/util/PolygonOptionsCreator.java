/*
 * Reads and writes polygon options in the same field-tagged parcel layout: a patched length slot,
 * then headers with the id in the low 16 bits. Fields 1 to 9 hold the version, points, holes,
 * stroke width, stroke color, fill color, z-index, visible flag and geodesic flag. The reader
 * handles the holes field by hand and requires that parsing stops exactly at the recorded end.
 */
package app.util;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

public final class PolygonOptionsCreator implements android.os.Parcelable.Creator {
	
	/**
	 * Floats and booleans also take a 4-byte slot, with booleans stored as 1 or 0.
	 */
	public static void writePolygonOptions(PolygonOptions options,
			Parcel out) {
		// Object header, followed by a length placeholder that is patched at the end
		out.writeInt(-45243);
		out.writeInt(0);
		int start = out.dataPosition();
		// Field headers carry the payload size (4) in the upper 16 bits and the field id in the lower 16 bits
		out.writeInt(262145);
		out.writeInt(options.ˊ);
		ParcelWriter.writeTypedList(out, 2,
				options.ˋ, false);
		ParcelWriter.writeList(out, 3,
				options.ˎ, false);
		out.writeInt(262148);
		out.writeFloat(options.ˏ);
		out.writeInt(262149);
		out.writeInt(options.ᐝ);
		out.writeInt(262150);
		out.writeInt(options.ʻ);
		out.writeInt(262151);
		out.writeFloat(options.ʼ);
		out.writeInt(262152);
		// Headers 262152 and 262153 are fields 8 and 9, the two flags.
		out.writeInt(options.ʽ ? 1 : 0);
		out.writeInt(262153);
		out.writeInt(options.ͺ ? 1 : 0);
		int end = out.dataPosition();
		int total = end - start;
		out.setDataPosition(start - 4);
		out.writeInt(total);
		out.setDataPosition(end);
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		ArrayList points = null;
		int version = 0, strokeColor = 0, fillColor = 0;
		// Holes start as an empty list, so a missing field 3 gives no holes, while missing points
		// stay null.
		ArrayList holes = new ArrayList();
		float strokeWidth = 0F;
		float zIndex = 0F;
		boolean visible = false;
		boolean geodesic = false;
		int end = a.ˊ(parcel);
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			switch (header & 0xffff) {
			case 1:
				a.ˊ(parcel, header, 4);
				version = parcel.readInt();
				break;
			case 2:
				points = a.ˎ(parcel, header,
						LatLng.CREATOR);
				break;
			case 3: {
				ClassLoader classLoader = getClass().getClassLoader();
				// The size sits in the upper 16 bits unless they are all set, then it follows as its own int
				int size;
				// For example, header 0x00100003 gives id 3 and size 16. Header 0xFFFF0003 reads
				// the size from the next int.
				if ((header & ~0xffff) != -65536) {
					size = header >> 16 & 0xffff;
				} else {
					size = parcel.readInt();
				}
				int position = parcel.dataPosition();
				if (size != 0) {
					parcel.readList(holes, classLoader);
					// The jump moves past exactly the declared size, whatever readList consumed,
					// so the next header is read from the right place.
					parcel.setDataPosition(position + size);
				}
				break;
			}
			case 4:
				a.ˊ(parcel, header, 4);
				strokeWidth = parcel.readFloat();
				break;
			case 5:
				a.ˊ(parcel, header, 4);
				strokeColor = parcel.readInt();
				break;
			case 6:
				a.ˊ(parcel, header, 4);
				fillColor = parcel.readInt();
				break;
			case 7:
				a.ˊ(parcel, header, 4);
				zIndex = parcel.readFloat();
				break;
			case 8:
				a.ˊ(parcel, header, 4);
				visible = parcel.readInt() != 0;
				break;
			case 9:
				a.ˊ(parcel, header, 4);
				geodesic = parcel.readInt() != 0;
				break;
			default:
				a.ˊ(parcel, header);
				break;
			}
		}
		// Leaving the loop at any position other than the recorded end fails with an exception.
		if (parcel.dataPosition() != end) {
			throw new a.a_2((new StringBuilder("Overread allowed size end=")).append(end).toString(), parcel);
		} else {
			return new PolygonOptions(version, points, holes, strokeWidth, strokeColor, fillColor,
					zIndex, visible, geodesic);
		}
	}

	@Override
	public final Object[] newArray(int size) {
		return new PolygonOptions[size];
	}
}
