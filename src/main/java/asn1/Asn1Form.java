package asn1;

/**
 * ASN.1 encoding form, read from the constructed bit of the identifier byte.
 */
public enum Asn1Form {
	
	PRIMITIVE(0),
	CONSTRUCTED(32);
	
	public int value;

	/**
	 * @param value bit value of the form
	 */
	Asn1Form(int value) {
		this.value = value;
	}
	
	/**
	 * @param input single byte input
	 */
	public static Asn1Form fromByte(byte input) {
		// Only the 32 bit is tested, so any other bits set in the byte are ignored.
		return (input & CONSTRUCTED.value) == 0 ? PRIMITIVE : CONSTRUCTED;
	}
	
	/**
	 * Returns integer value
	 */
	public int getValue() { return value; }

}
