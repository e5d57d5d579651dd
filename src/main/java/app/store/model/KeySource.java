/*
 * Supplies the raw key bytes passed to Database.save; the nested implementation derives them with
 * a SHA-256 digest.
 */
package app.store.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public interface KeySource {
   byte[] getKey();

   public static class DigestKeySource implements KeySource {
      // The key is the SHA-256 digest of empty input.
      @Override
      public byte[] getKey() {
         try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return digest.digest(new byte[0]);
         } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so getKey needs no throws clause.
            throw new IllegalStateException(e);
         }
      }
   }
}
