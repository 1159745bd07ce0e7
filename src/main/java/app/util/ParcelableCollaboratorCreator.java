/*
 * Writes a ParcelableCollaborator into a Parcel as a length-prefixed block of tagged fields and
 * reads it back. writeToParcel emits fields 1 to 8 (an int, two booleans and five strings), each
 * after a header whose low 16 bits give the field number. createFromParcel loops over headers up
 * to end, switches on those bits, and builds the object only if reading stops exactly at end.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.drive.realtime.internal.ParcelableCollaborator;

public final class ParcelableCollaboratorCreator implements Parcelable.Creator  {

	public static void writeToParcel(ParcelableCollaborator collaborator, Parcel parcel) {
		// Object header; its length is filled in once all fields are written.
		parcel.writeInt(-45243);
		parcel.writeInt(0);
		int start = parcel.dataPosition();
		int field1 = collaborator.ˊ;
		// 262145 & 65535 = 1, the number createFromParcel switches on for this field.
		parcel.writeInt(262145);
		parcel.writeInt(field1);
		
		boolean field2 = collaborator.ˋ;
		parcel.writeInt(262146);
		// Booleans travel as an int of 1 or 0; reading treats any nonzero value as true.
		parcel.writeInt(field2 ? 1 : 0);
		
		boolean field3 = collaborator.ˎ;
		parcel.writeInt(262147);
		parcel.writeInt(field3 ? 1 : 0);
		
		String field4 = collaborator.ˏ;
		ParcelWriter.writeString(parcel, 4, field4, false);
		
		String field5 = collaborator.ᐝ;
		ParcelWriter.writeString(parcel, 5, field5, false);
		
		String field6 = collaborator.ʻ;
		ParcelWriter.writeString(parcel, 6, field6, false);
		
		String field7 = collaborator.ʼ;
		ParcelWriter.writeString(parcel, 7, field7, false);
		
		String field8 = collaborator.ʽ;
		ParcelWriter.writeString(parcel, 8, field8, false);
		
		int end = parcel.dataPosition();
		// start - 4 is the placeholder int written just before start. For example, start 8 and end
		// 72 store 64 there, the byte count of the fields, and the position then returns to end.
		int lengthPosition = start - 4;
		parcel.setDataPosition(lengthPosition);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}
	
	/* AndroidのParcelableとして必要な実装 */

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = a.ˊ(parcel);
		// Fields that never appear keep these defaults: 0, false and null.
		int field1 = 0;
		boolean field2 = false;
		boolean field3 = false;
		String field4 = null;
		String field5 = null;
		String field6 = null;
		String field7 = null;
		String field8 = null;
		
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			
            // A repeated field number overwrites the earlier value; numbers other than 1 to 8 take
            // the default branch.
            switch (65535 & header) {
	            case 1:
	                a.ˊ(parcel, header, 4);
	                field1 = parcel.readInt();
	                break;
	            case 2:
	            	a.ˊ(parcel, header, 4);
	            	field2 = parcel.readInt() != 0;
	                break;
	            case 3:
	            	a.ˊ(parcel, header, 4);
	            	field3 = parcel.readInt() != 0;
	                break;
	            case 4:
	            	field4 = a.ᐝ(parcel, header);
	                break;
	            case 5:
	                field5 = a.ᐝ(parcel, header);
	                break;
	            case 6:
	                field6 = a.ᐝ(parcel, header);
	                break;
	            case 7:
	                field7 = a.ᐝ(parcel, header);
	                break;
	            case 8:
	                field8 = a.ᐝ(parcel, header);
	                break;
	            default:
	            	a.ˊ(parcel, header);
            }
		}
		
		// Any position other than exactly end throws instead of returning a partial object.
		if (parcel.dataPosition() == end)
            return new ParcelableCollaborator(field1, field2, field3, field4, field5, field6, field7, field8);
		
		throw new a.a_2((new StringBuilder("Overread allowed size end=")).append(end).toString(), parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ParcelableCollaborator[size];
	}

}
