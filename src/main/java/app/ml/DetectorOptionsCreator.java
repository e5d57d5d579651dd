/*
 * Rebuilds a zzan object from a SafeParcel-encoded Parcel by reading field headers up to the end
 * position given in the object header and keeping each value under its field id. Ids 2, 3, 4 and 6
 * are read as ints and id 5 is read as a long. Any field that is absent keeps its default of 0.
 */
package app.ml;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzan;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DetectorOptionsCreator implements Parcelable.Creator {
    public DetectorOptionsCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        long longValue = 0;
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        int fourthInt = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // The char cast keeps the field id from the low 16 bits of the header, and ids other
            // than 2 to 6 fail every test and are skipped.
            char c = (char) readInt;
            if (c != 2) {
                if (c != 3) {
                    if (c != 4) {
                        if (c != 5) {
                            if (c != 6) {
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                            } else {
                                fourthInt = SafeParcelReader.getIntegerFromParcel(parcel, readInt);
                            }
                        } else {
                            longValue = SafeParcelReader.getLongFromParcel(parcel, readInt);
                        }
                    } else {
                        thirdInt = SafeParcelReader.getIntegerFromParcel(parcel, readInt);
                    }
                } else {
                    secondInt = SafeParcelReader.getIntegerFromParcel(parcel, readInt);
                }
            } else {
                firstInt = SafeParcelReader.getIntegerFromParcel(parcel, readInt);
            }
        }
        SafeParcelReader.assertFullyRead(parcel, validateObjectHeader);
        // The constructor arguments follow ids 2 to 6 in order, which puts the long from id 5
        // before the int from id 6.
        return new zzan(firstInt, secondInt, thirdInt, longValue, fourthInt);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzan[i];
    }

    public DetectorOptionsCreator(int i) {
    }
}
