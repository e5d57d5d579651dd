package app.ml;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzxt;

public final class BarcodeInfoCreator implements Parcelable.Creator {
  public BarcodeInfoCreator() {}

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int header = ParcelHelpers.ParcelReader.readHeader(parcel);
    String field1 = null;
    String field2 = null;
    String field3 = null;
    String field4 = null;
    String field5 = null;
    String field6 = null;
    String field7 = null;
    String field8 = null;
    String field9 = null;
    String field10 = null;
    String field11 = null;
    String field12 = null;
    String field13 = null;
    String field14 = null;
    while (parcel.dataPosition() < header) {
      int fieldId = parcel.readInt();
      switch ((char) fieldId) {
        case '\u0001':
          field1 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u0002':
          field2 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u0003':
          field3 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u0004':
          field4 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u0005':
          field5 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u0006':
          field6 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u0007':
          field7 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\b':
          field8 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\t':
          field9 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\n':
          field10 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\u000b':
          field11 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\f':
          field12 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case '\r':
          field13 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        case 14:
          field14 = ParcelHelpers.ParcelReader.readString(parcel, fieldId);
          break;
        default:
          ParcelHelpers.ParcelReader.skipUnknownField(parcel, fieldId);
          break;
      }
    }
    ParcelHelpers.ParcelReader.finishHeader(parcel, header);
    return new zzxt(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14);
  }

  @Override
  public final Object[] newArray(int length) {
    return new zzxt[length];
  }

  public BarcodeInfoCreator(int ignored) {}
}
