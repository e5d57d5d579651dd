/*
 * Rebuilds a zzxw object from a Parcel in SafeParcelable layout that holds up to seven string
 * fields, with ids 1 to 7. It reads the object header to find where the fields end, reads one
 * field header per loop pass and dispatches on its id. Unknown ids are skipped. It then closes the
 * object and passes the strings to the zzxw constructor in id order.
 */
package app.ml;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzxw;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Parcel creator for 7-String structures. */
public final class SevenStringParcelCreator implements Parcelable.Creator {

public SevenStringParcelCreator() {}

@Override
public Object createFromParcel(Parcel parcel) {
    // Returns the parcel position where this object's fields end, and the loop reads until it gets
    // there.
    int metadata = SafeParcelReader.beginObjectHeader(parcel);
    // Any string whose id is missing from the parcel stays null.
    String language = null;
    String type = null;
    String rawBytes = null;
    String extra = null;
    String format = null;
    String displayFormat = null;
    String format2 = null;
        while (parcel.dataPosition() < metadata) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id; for example, a
            // header of 0x00080003 casts to 3.
            switch ((char) header) {
                case 1:
                    language = SafeParcelReader.readString(parcel, header);
                    break;
                case 2:
                    type = SafeParcelReader.readString(parcel, header);
                    break;
                case 3:
                    rawBytes = SafeParcelReader.readString(parcel, header);
                    break;
                case 4:
                    extra = SafeParcelReader.readString(parcel, header);
                    break;
                case 5:
                    format = SafeParcelReader.readString(parcel, header);
                    break;
                case 6:
                    displayFormat = SafeParcelReader.readString(parcel, header);
                    break;
                case 7:
                    format2 = SafeParcelReader.readString(parcel, header);
                    break;
                default:
                    // Any other id, such as 0 or anything above 7, is stepped over so the rest of
                    // the parcel still reads in order.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
    SafeParcelReader.finishObjectHeader(parcel, metadata);
    // The arguments follow ids 1 to 7 in order.
    return new zzxw(language, type, rawBytes, extra, format, displayFormat, format2);
    }

@Override
public Object[] newArray(int size) {
    // Returns an array of zzxw, the type that createFromParcel builds.
    return new zzxw[size];
}

public SevenStringParcelCreator(int i) {}

}
