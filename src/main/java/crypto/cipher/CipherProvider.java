/*
 * Supplies an asynchronous cipher for a username, delivered through a Task.
 */
package crypto.cipher;

import com.google.android.gms.tasks.Task;

public interface CipherProvider {

	Task<? extends CipherAsync> getCipher(String username);
}
