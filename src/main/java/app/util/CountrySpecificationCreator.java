/*
 * Writes and reads a CountrySpecification as a length-prefixed record with an int as field 1 and a
 * string as field 2, in the layout that SafeParcelReader parses.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wallet.CountrySpecification;

public final class CountrySpecificationCreator implements Parcelable.Creator{

	public static void writeToParcel(CountrySpecification specification, Parcel parcel)
	{
		// object header; its length is written once the fields are in
		parcel.writeInt(-45243);
		parcel.writeInt(0);
		// Start of the field data; the zero just written is the length slot at start - 4.
		int start = parcel.dataPosition();
		int value = specification.ˊ;
		// header of field 1 with size 4
		parcel.writeInt(262145);
		parcel.writeInt(value);
		ParcelWriter.writeString(parcel, 2, specification.ˋ, false);
		int end = parcel.dataPosition();
		int length = end - start;
		// Steps back to the length slot, overwrites the zero with the byte count of the fields,
		// then returns to the end so later writes follow the record.
		parcel.setDataPosition(start - 4);
		parcel.writeInt(length);
		parcel.setDataPosition(end);
	}
	
	public final Object createFromParcel(Parcel parcel){
		
		int end = SafeParcelReader.ˊ(parcel);
	    int value = 0;
	    String countryCode = null;
	    while (parcel.dataPosition() < end)
	    {
	    	int header = parcel.readInt();
	    	// The low 16 bits of each field header give the field id; ids other than 1 and 2 are
	    	// skipped by the default branch.
	    	switch (0xFFFF & header)
	    	{
	    	default: 
	    		SafeParcelReader.ˊ(parcel, header);
	    		break;
	    	case 1: 

	    		SafeParcelReader.ˊ(parcel, header, 4);
	    		value = parcel.readInt();

	    		break;
	    	case 2: 

	    		countryCode = SafeParcelReader.ᐝ(parcel, header);
	    	}
	    }
	    // A position past end means a field ran beyond the record's declared length.
	    if (parcel.dataPosition() != end) {
	    	throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
	    }
	    return new CountrySpecification(value, countryCode);
	}
	
	public final Object[] newArray(int size){
		
		 return new CountrySpecification[size];
		
	}
	
}
