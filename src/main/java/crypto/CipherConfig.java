package crypto;

/** How {@link Cipher} encrypts: algorithm, block mode, key digest, padding and key size. */
public final class CipherConfig {

    public enum Algorithm { AES }

    public enum Mode { CBC }

    public enum Digest { SHA_256 }

    public enum Padding { PKCS5_PADDING }

    public enum KeySize {
        BITS_256(256);

        public final int bits;

        KeySize(int bits) {
            this.bits = bits;
        }
    }

    public final Algorithm algorithm;
    public final Mode mode;
    public final Digest digest;
    public final Padding padding;
    public final KeySize keySize;

    CipherConfig(Algorithm algorithm, Mode mode, Digest digest, Padding padding, KeySize keySize) {
        this.algorithm = algorithm;
        this.mode = mode;
        this.digest = digest;
        this.padding = padding;
        this.keySize = keySize;
    }

    /** The javax.crypto transformation, e.g. "AES/CBC/PKCS5Padding". */
    String transformation() {
        return algorithm.name() + "/" + mode.name() + "/PKCS5Padding";
    }

    /** The key derivation, e.g. "PBKDF2WithHmacSHA256". */
    String keyDerivation() {
        return "PBKDF2WithHmac" + digest.name().replace("_", "");
    }
}
