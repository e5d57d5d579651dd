package app.socks;

/**
 * Socks protocol versions.
 */
public enum SocksVersion {

    /**
     * Socks version protocol version 4.
     */
    SOCKS4a((byte) 4),

    /**
     * Socks version protocol version 5.
     */
    SOCKS5((byte) 5),

    /**
     * This is not a socks protocol number, but used by this library
     * when the protocol number does not correspond to a known socks protocol.
     */
    UNKNOWN((byte) -1);

    public final byte b;

    /**
     * @param b socks protocol number byte
     */
    SocksVersion(byte b) {
        this.b = b;
    }

    /**
     * Returns a {@link SocksVersion} instance corresponding to the supplied byte, or {@link #UNKNOWN}
     * if the byte is unknown. Never returns {@code null}.
     *
     * @param b socks protocol number byte
     * @return corresponding {@link SocksVersion}
     */
    public static SocksVersion fromByte(byte b) {
        // Only 4 and 5 are recognised. Every other byte maps to UNKNOWN, including -1, so
        // UNKNOWN.toByte() still round-trips through fromByte.
        if (b == SOCKS4a.toByte()) {
            return SOCKS4a;
        } else if (b == SOCKS5.toByte()) {
            return SOCKS5;
        }
        return UNKNOWN;
    }

    /**
     * @return the protocol number byte.
     */
    public byte toByte() {
        return b;
    }
}
