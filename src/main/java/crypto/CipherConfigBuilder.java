package crypto;

/** Collects the parts of a {@link CipherConfig}; unset parts take the AES-256-CBC defaults. */
public final class CipherConfigBuilder {

    public CipherConfig.Algorithm algorithm = CipherConfig.Algorithm.AES;
    public CipherConfig.Mode mode = CipherConfig.Mode.CBC;
    public CipherConfig.Digest digest = CipherConfig.Digest.SHA_256;
    public CipherConfig.Padding padding = CipherConfig.Padding.PKCS5_PADDING;
    public CipherConfig.KeySize keySize = CipherConfig.KeySize.BITS_256;

    public CipherConfig build() {
        return new CipherConfig(algorithm, mode, digest, padding, keySize);
    }
}
