/*
 * Returns a blocking cipher for a username directly, without a Task.
 */
package crypto.cipher;

public interface CipherSyncProvider {
	CipherSync getSyncCipher(String username);
}
