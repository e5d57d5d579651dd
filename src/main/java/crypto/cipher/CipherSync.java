/*
 * Blocking per-user cipher: key alias and encrypt/decrypt results return directly.
 */
package crypto.cipher;

public interface CipherSync {
	String getKeyAlias();

	byte[] encrypt(String username, byte[] data);
	byte[] decrypt(String username, byte[] data);
}
