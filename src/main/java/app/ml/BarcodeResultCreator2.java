package app.ml;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_barcode.zzi;
import com.google.android.gms.internal.mlkit_vision_barcode.zzl;
import com.google.android.gms.internal.mlkit_vision_barcode.zzn;
import com.google.android.gms.internal.mlkit_vision_barcode.zzp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzq;

public final class BarcodeResultCreator2 implements Parcelable.Creator {

    public BarcodeResultCreator2() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zzp item = null;
        String text = null;
        String otherText = null;
        zzq[] firstArray = null;
        zzn[] secondArray = null;
        String[] strings = null;
        zzi[] thirdArray = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0002':
                    item = SafeParcelReader.createParcelable(parcel, header, zzp.CREATOR);
                    break;
                case '\u0003':
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case '\u0004':
                    otherText = SafeParcelReader.createString(parcel, header);
                    break;
                case '\u0005':
                    firstArray = SafeParcelReader.createTypedArray(parcel, header, zzq.CREATOR);
                    break;
                case '\u0006':
                    secondArray = SafeParcelReader.createTypedArray(parcel, header, zzn.CREATOR);
                    break;
                case '\u0007':
                    strings = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case '\b':
                    thirdArray = SafeParcelReader.createTypedArray(parcel, header, zzi.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzl(item, text, otherText, firstArray, secondArray, strings, thirdArray);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzl[size];
    }

    public BarcodeResultCreator2(int i) {}
}
