/*
 * Asynchronous per-user cipher whose key alias, encryption and decryption each complete as a Play
 * services Task.
 */
package crypto.cipher;

import com.google.android.gms.tasks.Task;

public interface CipherAsync {
	Task<String> getKeyAlias();

	Task<byte[]> encrypt(String username, byte[] data);

	Task<byte[]> decrypt(String username, byte[] data);
}
