package app.ml;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzxp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxs;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxu;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxw;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxx;

public final class BarcodeResultCreator implements Parcelable.Creator {
  public BarcodeResultCreator() {}

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int header = ParcelHelpers.ParcelReader.readHeader(parcel);
    zzxw field1 = null;
    String field2 = null;
    String field3 = null;
    zzxx[] field4 = null;
    zzxu[] field5 = null;
    String[] field6 = null;
    zzxp[] field7 = null;
    while (parcel.dataPosition() < header) {
      int fieldId = parcel.readInt();
      switch ((char) fieldId) {
        case '\u0001':
          field1 = ParcelHelpers.ParcelReader.readParcelable(parcel, fieldId, zzxw.CREATOR);
          break;
        case '\u0002':
          field2 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u0003':
          field3 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u0004':
          field4 = ParcelHelpers.ParcelReader.readTypedArray(parcel, fieldId, zzxx.CREATOR);
          break;
        case '\u0005':
          field5 = ParcelHelpers.ParcelReader.readTypedArray(parcel, fieldId, zzxu.CREATOR);
          break;
        case '\u0006':
          field6 = ParcelHelpers.ParcelReader.createStringArray(parcel, fieldId);
          break;
        case '\u0007':
          field7 = ParcelHelpers.ParcelReader.readTypedArray(parcel, fieldId, zzxp.CREATOR);
          break;
        default:
          ParcelHelpers.ParcelReader.skipUnknownField(parcel, fieldId);
          break;
      }
    }
    ParcelHelpers.ParcelReader.finishHeader(parcel, header);
    return new zzxs(field1, field2, field3, field4, field5, field6, field7);
  }

  @Override
  public final Object[] newArray(int length) {
    return new zzxs[length];
  }

  public BarcodeResultCreator(int ignored) {}
}
