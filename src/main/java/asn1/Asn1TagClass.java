package asn1;

/**
 * ASN.1 tag class, read from the two high bits of the identifier byte.
 */
public enum Asn1TagClass {
	
	UNIVERSAL(0),
	APPLICATION(64),
	CONTEXT_SPECIFIC(128),
	PRIVATE(192);
	
	public int value;

	Asn1TagClass(int value) {
		this.value = value;
	}
	
	/**
	 * Returns Tag class from single byte input
	 */
	public static Asn1TagClass fromByte(byte input) {
		// 192 keeps the top two bits, and the four constants cover all four outcomes, so the throw
		// below is never reached.
		int tagClassBits = input & 192;
		for (Asn1TagClass cls : values()) {
			if (cls.value == tagClassBits) return cls;
		}
		throw new IllegalStateException("Could not parse ASN.1 Tag Class (should be impossible)");
	}
	
	/**
	 * Returns enum value
	 */
	public int getValue() { return value; }
}
