package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.FidoCredentialDetails;

import parcel.ParcelReader;

public final class FidoCredentialDetailsCreator implements Parcelable.Creator {
	public FidoCredentialDetailsCreator() {

	}

	public FidoCredentialDetailsCreator(int unused) {

	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		String credentialId = null;
		String credentialIdAsBase64 = null;
		byte[] metadata = null;
		byte[] signature = null;
		boolean isAuthentication = false;
		boolean isSingleFactor = false;

		int i = ParcelReader.readHeader(parcel);
		while (parcel.dataPosition() < i) {
			int j = parcel.readInt();
			switch ((char) j) {
			case '\u0001':
				credentialId = ParcelReader.readString(parcel, j);
				break;
			case '\u0002':
				credentialIdAsBase64 = ParcelReader.readString(parcel, j);
				break;
			case '\u0003':
				metadata = ParcelReader.readByteArray(parcel, j);
				break;
			case '\u0004':
				signature = ParcelReader.readByteArray(parcel, j);
				break;
			case '\u0005':
				isAuthentication = ParcelReader.readBoolean(parcel, j);
				break;
			case '\u0006':
				isSingleFactor = ParcelReader.readBoolean(parcel, j);
				break;
			default:
				ParcelReader.skipField(parcel, j);
			}
		}
		ParcelReader.ensureAtEnd(parcel, i);
		return new FidoCredentialDetails(credentialId, credentialIdAsBase64, metadata, signature, isAuthentication, isSingleFactor);
	}

	@Override
	public final Object[] newArray(int count) {
		return new FidoCredentialDetails[count];
	}
}
