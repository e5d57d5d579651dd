package crypto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a file with a password. The output is a random salt, a random IV and the cipher text;
 * the key is derived from the password and the salt. A wrong password shows as a
 * BadPaddingException on decrypt.
 */
public final class Cipher {

    private static final int SALT_LENGTH = 16;
    private static final int ITERATIONS = 10000;

    private final CipherConfig config;
    private final SecureRandom random = new SecureRandom();

    public Cipher(CipherConfig config) {
        this.config = config;
    }

    /** Writes the encrypted src to dest. Callers pass false for the last argument; it changes nothing. */
    public void encrypt(File src, File dest, char[] password, boolean unused) throws GeneralSecurityException, IOException {
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(config.transformation());
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key(password, salt));
        try (InputStream in = new BufferedInputStream(new FileInputStream(src));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(dest))) {
            out.write(salt);
            out.write(cipher.getIV());
            OutputStream cipherOut = new CipherOutputStream(out, cipher);
            copy(in, cipherOut);
            cipherOut.close();
        }
    }

    /** Writes the decrypted src to dest. Callers pass false for the last argument; it changes nothing. */
    public void decrypt(File src, File dest, char[] password, boolean unused) throws GeneralSecurityException, IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(src)));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(dest))) {
            byte[] salt = new byte[SALT_LENGTH];
            in.readFully(salt);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(config.transformation());
            byte[] iv = new byte[cipher.getBlockSize()];
            in.readFully(iv);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key(password, salt), new IvParameterSpec(iv));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                byte[] plain = cipher.update(buffer, 0, n);
                if (plain != null) {
                    out.write(plain);
                }
            }
            out.write(cipher.doFinal());
        }
    }

    private SecretKeySpec key(char[] password, byte[] salt) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(config.keyDerivation());
        byte[] key = factory.generateSecret(new PBEKeySpec(password, salt, ITERATIONS, config.keySize.bits)).getEncoded();
        return new SecretKeySpec(key, config.algorithm.name());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
