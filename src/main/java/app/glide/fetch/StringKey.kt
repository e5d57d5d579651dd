/*
 * Glide cache key built on a string. Equality and hashing use key. The disk-cache digest is fed
 * the key's bytes in Key.CHARSET.
 */
package app.glide.fetch

import com.bumptech.glide.load.Key
import java.security.MessageDigest

class StringKey(var key: String) : Key {

    @Volatile
    private var bytes: ByteArray? = null
    private val keyBytes: ByteArray?
        get() {
            // Encoded lazily once; two threads may both encode, producing equal arrays.
            if (bytes == null) {
                bytes = key.toByteArray(Key.CHARSET)
            }
            return bytes
        }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyBytes)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is StringKey) {
            key == other.key
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

}
