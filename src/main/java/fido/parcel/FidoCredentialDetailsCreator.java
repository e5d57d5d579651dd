package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.FidoCredentialDetails;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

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

		int i = SafeParcelReader.readHeader(parcel);
		while (parcel.dataPosition() < i) {
			int j = parcel.readInt();
			switch ((char) j) {
			case '\u0001':
				credentialId = SafeParcelReader.readString(parcel, j);
				break;
			case '\u0002':
				credentialIdAsBase64 = SafeParcelReader.readString(parcel, j);
				break;
			case '\u0003':
				metadata = SafeParcelReader.readByteArray(parcel, j);
				break;
			case '\u0004':
				signature = SafeParcelReader.readByteArray(parcel, j);
				break;
			case '\u0005':
				isAuthentication = SafeParcelReader.readBoolean(parcel, j);
				break;
			case '\u0006':
				isSingleFactor = SafeParcelReader.readBoolean(parcel, j);
				break;
			default:
				SafeParcelReader.skipField(parcel, j);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, i);
		return new FidoCredentialDetails(credentialId, credentialIdAsBase64, metadata, signature, isAuthentication, isSingleFactor);
	}

	@Override
	public final Object[] newArray(int count) {
		return new FidoCredentialDetails[count];
	}
}
