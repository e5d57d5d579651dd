/*
 * Rebuilds a zzu object from a Parcel in SafeParcelable layout. It reads the object header to
 * learn where the fields end, then reads one field per loop pass and dispatches on the field id to
 * a typed SafeParcelReader call. Unknown ids are skipped, the object is closed, and every value is
 * passed to the zzu constructor. newArray supplies zzu arrays so the platform can unparcel typed
 * arrays with this creator.
 */
package app.ml;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzk;
import com.google.android.gms.internal.mlkit_vision_barcode.zzl;
import com.google.android.gms.internal.mlkit_vision_barcode.zzm;
import com.google.android.gms.internal.mlkit_vision_barcode.zzn;
import com.google.android.gms.internal.mlkit_vision_barcode.zzo;
import com.google.android.gms.internal.mlkit_vision_barcode.zzq;
import com.google.android.gms.internal.mlkit_vision_barcode.zzr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzs;
import com.google.android.gms.internal.mlkit_vision_barcode.zzt;
import com.google.android.gms.internal.mlkit_vision_barcode.zzu;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Parcel creator for Barcode structures.
 */
public final class BarcodeParcelCreator implements Parcelable.Creator {

public BarcodeParcelCreator() {}

@Override
public Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's fields end, and the loop
        // below reads until it reaches that position.
        int metadata = SafeParcelReader.beginObjectHeader(parcel);
        // Any field the parcel does not contain keeps its default here: 0, 0.0, false or null.
        double boundingBox = 0.0;
        int formatId = 0;
        int valueType = 0;
        boolean contentType = false;
        String rawValue = null;
        String displayValue = null;
        Point[] contact = null;
        zzn email = null;
        zzq address = null;
        zzr phone = null;
        zzt extraDetails = null;
        zzs number = null;
        zzo location = null;
        zzk isbn = null;
        zzl calendarEvent = null;
        zzm datetime = null;
        byte[] contactInfo = null;
        while (parcel.dataPosition() < metadata) {
            // Each field starts with an int header. The char cast keeps its low 16 bits as the
            // field id, while the readers are given the whole header so they can find the field's
            // size.
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    formatId = SafeParcelReader.readIntegerField(parcel, header);
                    break;
                case 3:
                    rawValue = SafeParcelReader.readString(parcel, header);
                    break;
                case 4:
                    displayValue = SafeParcelReader.readString(parcel, header);
                    break;
                case 5:
                    valueType = SafeParcelReader.readIntegerField(parcel, header);
                    break;
                case 6:
                    contact = SafeParcelReader.readTypedArray(parcel, header, Point.CREATOR);
                    break;
                case 7:
                    email = SafeParcelReader.readParcelable(parcel, header, zzn.CREATOR);
                    break;
                case 8:
                    address = SafeParcelReader.readParcelable(parcel, header, zzq.CREATOR);
                    break;
                case 9:
                    phone = SafeParcelReader.readParcelable(parcel, header, zzr.CREATOR);
                    break;
                // The labels '\n', '\f' and '\r' are the char values 10, 12 and 13, so the ids
                // handled run from 2 to 18 with no gaps.
                case '\n':
                    extraDetails = SafeParcelReader.readParcelable(parcel, header, zzt.CREATOR);
                    break;
                case 11:
                    number = SafeParcelReader.readParcelable(parcel, header, zzs.CREATOR);
                    break;
                case '\f':
                    location = SafeParcelReader.readParcelable(parcel, header, zzo.CREATOR);
                    break;
                case '\r':
                    isbn = SafeParcelReader.readParcelable(parcel, header, zzk.CREATOR);
                    break;
                case 14:
                    calendarEvent = SafeParcelReader.readParcelable(parcel, header, zzl.CREATOR);
                    break;
                case 15:
                    datetime = SafeParcelReader.readParcelable(parcel, header, zzm.CREATOR);
                    break;
                case 16:
                    contactInfo = SafeParcelReader.readByteArray(parcel, header);
                    break;
                case 17:
                    contentType = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 18:
                    boundingBox = SafeParcelReader.readDouble(parcel, header);
                    break;
                default:
                    // Ids not listed above, such as 1 or anything above 18, are stepped over so
                    // the rest of the parcel still reads in order.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Must run after the loop, using the end position taken from beginObjectHeader, to close
        // out this object.
        SafeParcelReader.finishObjectHeader(parcel, metadata);
        // The arguments follow field-id order from 2 to 18. A new field therefore needs both its
        // own case and the matching constructor position.
        return new zzu(formatId, rawValue, displayValue, valueType, contact, email, address, phone, extraDetails, number, location, isbn, calendarEvent, datetime, contactInfo, contentType, boundingBox);
    }

@Override
public Object[] newArray(int size) {
    // Returns an array of zzu, the type that createFromParcel builds, as Parcelable.Creator
    // requires for typed arrays.
    return new zzu[size];
    }

public BarcodeParcelCreator(int i) {}

}
