package app.util;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

public final class PolygonOptionsCreator implements android.os.Parcelable.Creator {
	
	public static void writePolygonOptions(PolygonOptions paramPolygonOptions,
			Parcel out) {
		// Object header, followed by a length placeholder that is patched at the end
		out.writeInt(-45243);
		out.writeInt(0);
		int start = out.dataPosition();
		// Field headers carry the payload size (4) in the upper 16 bits and the field id in the lower 16 bits
		out.writeInt(262145);
		out.writeInt(paramPolygonOptions.ˊ);
		ParcelWriter.writeTypedList(out, 2,
				paramPolygonOptions.ˋ, false);
		ParcelWriter.writeList(out, 3,
				paramPolygonOptions.ˎ, false);
		out.writeInt(262148);
		out.writeFloat(paramPolygonOptions.ˏ);
		out.writeInt(262149);
		out.writeInt(paramPolygonOptions.ᐝ);
		out.writeInt(262150);
		out.writeInt(paramPolygonOptions.ʻ);
		out.writeInt(262151);
		out.writeFloat(paramPolygonOptions.ʼ);
		out.writeInt(262152);
		out.writeInt(paramPolygonOptions.ʽ ? 1 : 0);
		out.writeInt(262153);
		out.writeInt(paramPolygonOptions.ͺ ? 1 : 0);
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
		ArrayList holes = new ArrayList();
		float strokeWidth = 0F;
		float zIndex = 0F;
		boolean visible = false;
		boolean geodesic = false;
		int end = a.ˊ(parcel);
		while (parcel.dataPosition() < end) {
			int fieldId = parcel.readInt();
			switch (fieldId & 0xffff) {
			case 1:
				a.ˊ(parcel, fieldId, 4);
				version = parcel.readInt();
				break;
			case 2:
				points = a.ˎ(parcel, fieldId,
						LatLng.CREATOR);
				break;
			case 3: {
				ClassLoader classLoader = getClass().getClassLoader();
				// The size sits in the upper 16 bits unless they are all set, then it follows as its own int
				int size;
				if ((fieldId & ~0xffff) != -65536) {
					size = fieldId >> 16 & 0xffff;
				} else {
					size = parcel.readInt();
				}
				int position = parcel.dataPosition();
				if (size != 0) {
					parcel.readList(holes, classLoader);
					parcel.setDataPosition(position + size);
				}
				break;
			}
			case 4:
				a.ˊ(parcel, fieldId, 4);
				strokeWidth = parcel.readFloat();
				break;
			case 5:
				a.ˊ(parcel, fieldId, 4);
				strokeColor = parcel.readInt();
				break;
			case 6:
				a.ˊ(parcel, fieldId, 4);
				fillColor = parcel.readInt();
				break;
			case 7:
				a.ˊ(parcel, fieldId, 4);
				zIndex = parcel.readFloat();
				break;
			case 8:
				a.ˊ(parcel, fieldId, 4);
				visible = parcel.readInt() != 0;
				break;
			case 9:
				a.ˊ(parcel, fieldId, 4);
				geodesic = parcel.readInt() != 0;
				break;
			default:
				a.ˊ(parcel, fieldId);
				break;
			}
		}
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
