/*
 * Rebuilds a zzk object from a SafeParcel-encoded Parcel. createFromParcel reads the object header
 * to find where the object ends, then walks each field header in turn and stores the value under
 * its field id. At the end it passes the seven collected values to the zzk constructor. Unknown
 * ids are skipped, and any field that is absent keeps its starting value of null.
 */
package app.ml;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzj;
import com.google.android.gms.internal.mlkit_vision_barcode.zzk;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DetectorInfoCreator implements Parcelable.Creator {
    public DetectorInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String readString;
        // Returns the parcel position where this object's data ends, and the loop below stops
        // there.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String firstText = null;
        zzj firstEntry = null;
        zzj secondEntry = null;
        String secondText = null;
        String thirdText = null;
        String fourthText = null;
        String fifthText = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header, which hold the field id, just
            // as masking with 0xFFFF would; for example, a header of 0x00100003 selects case 3.
            // The whole int is still passed to each reader call so it can find the field's length.
            switch ((char) readInt) {
                case 2:
                    readString = SafeParcelReader.createString(parcel, readInt);
                    firstText = readString;
                    continue;
                case 3:
                    readString = SafeParcelReader.createString(parcel, readInt);
                    secondText = readString;
                    continue;
                case 4:
                    readString = SafeParcelReader.createString(parcel, readInt);
                    thirdText = readString;
                    continue;
                case 5:
                    readString = SafeParcelReader.createString(parcel, readInt);
                    fourthText = readString;
                    continue;
                case 6:
                    readString = SafeParcelReader.createString(parcel, readInt);
                    fifthText = readString;
                    continue;
                case 7:
                    // Ids 7 and 8 both use the zzj creator, and a repeated id overwrites the
                    // earlier value.
                    firstEntry = SafeParcelReader.createParcelable(parcel, readInt, zzj.CREATOR);
                    continue;
                case 8:
                    secondEntry = SafeParcelReader.createParcelable(parcel, readInt, zzj.CREATOR);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    continue;
            }
        }
        // Fails if the loop did not stop exactly at the end position given by the header.
        SafeParcelReader.assertFullyRead(parcel, validateObjectHeader);
        return new zzk(firstText, secondText, thirdText, fourthText, fifthText, firstEntry, secondEntry);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzk[i];
    }

    public DetectorInfoCreator(int i) {
    }
}
