/*
 * Decrypts one file, a list of files, or both, using AES-256 in CBC mode with PKCS5 padding, and
 * reports a single success flag. The file list arrives indirectly: the request holds a ParcelUuid,
 * and the FilesList stored under it is taken out of ParcelCache. Each file goes through
 * decryptFile, which reads from a temporary copy, writes to a free output name and deletes the
 * source only once the output exists. The flag is true only when every requested file decrypted.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileUtil;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.crypto.BadPaddingException;

import photofragment.BundleFactory;
import service.Handlers;
import com.tellevo.file.file.StringSlicer;
import crypto.Cipher;
import crypto.CipherConfig;
import crypto.CipherConfigBuilder;
import crypto.exceptions.CryptoException;
import exception.RequestException;
import app.logging.Logger2;

public class DecryptOperation implements Handlers.RequestHandler {
   public static final String KEY_FILE_PATH = "filePath";
   public static final String KEY_FILE_PATH_LIST = "filePathList";
   public static final String KEY_PASSWORD = "password";
   public static final String TAG = "AESDecryptOperation";

   public DecryptOperation() {
   }

   public DecryptOperation(int ignored) {
   }

   @Override
   public Bundle execute(Context context, Request request) throws RequestException {
      // remove, not get, takes the list out of the cache as it is read, so a repeated request with
      // the same uuid finds nothing.
      ParcelUuid uuid = (ParcelUuid) request.params.getParcelable("filePathList");
      ParcelCache cache = ParcelCache.getInstance();
      FilesList filesList;
      if (uuid != null) {
         filesList = (FilesList) cache.remove(uuid.getUuid());
      } else {
         filesList = null;
      }

      String filePath = request.params.getString("filePath");
      String password = request.params.getString("password");
      // An empty or missing password falls back to a fixed default string, the same one
      // EncryptOperation uses, so files encrypted without a password decrypt again.
      if (TextUtils.isEmpty(password)) {
         password = "PLACEHOLDER_PASSWORD";
      }

      // These settings must match EncryptOperation's exactly; any difference makes its output
      // undecryptable here.
      CipherConfigBuilder builder = new CipherConfigBuilder();
      builder.algorithm = CipherConfig.Algorithm.AES;
      builder.mode = CipherConfig.Mode.CBC;
      builder.digest = CipherConfig.Digest.SHA_256;
      builder.padding = CipherConfig.Padding.PKCS5_PADDING;
      builder.keySize = CipherConfig.KeySize.BITS_256;
      CipherConfig config = builder.build();
      Cipher fileCipher = new Cipher(config);
      // With neither a path nor a list this stays false, whereas EncryptOperation reports true for
      // an empty request.
      boolean succeeded = false;
      if (filePath != null) {
         new File(filePath);
         try {
            succeeded = this.decryptFile(filePath, password, fileCipher);
         } catch (BadPaddingException | CryptoException e) {
            // already reported by decryptFile
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      if (filesList != null && filesList.paths != null) {
         // As in EncryptOperation, the result is true only when every file decrypted.
         succeeded = filePath == null || succeeded;
         for (String path : (List<String>) filesList.paths) {
            try {
               // &= keeps the flag false once any file fails, yet every remaining file is still
               // attempted.
               succeeded &= this.decryptFile(path, password, fileCipher);
            } catch (BadPaddingException | CryptoException e) {
               // already reported by decryptFile
               succeeded = false;
            } catch (Throwable e) {
               succeeded = false;
               e.printStackTrace();
            }
         }
      }

      return BundleFactory.create("succeed", succeeded);
   }

   /**
    * Returns false without touching anything for an empty path or a directory. A caught failure is
    * rethrown after cleanup, except CryptoException, which ends in a false return.
    */
   public final boolean decryptFile(String srcPath, String pwd, Cipher aesCipher) throws GeneralSecurityException, IOException, CryptoException, Throwable {
      if (!TextUtils.isEmpty(srcPath)) {
         File srcFile = new File(srcPath);
         if (!srcFile.isDirectory()) {
            String destPath = srcFile.getAbsolutePath();
            // For a .qte name, the output name comes from StringSlicer.slice of the path; any
            // other name gets .de appended, so photo.jpg becomes photo.jpg.de.
            if (destPath.endsWith(".qte")) {
               destPath = StringSlicer.slice(destPath, 4, 0);
            } else {
               destPath = destPath + ".de";
            }

            String tempPath = srcFile.getAbsolutePath() + ".tmp";
            File tempFile = new File(tempPath);
            // Decrypting from a copy leaves the original as it was if decryption fails part way;
            // when copying fails, the source itself is read.
            boolean copied = FileUtil.copyFileQuietly(srcFile.getAbsolutePath(), tempPath);
            // A file already under the plain name is left alone: the output takes a free name.
            File destFile = FileUtil.getUniqueFile(new File(destPath));
            char[] pwdChars = pwd.toCharArray();
            Throwable th = null;
            boolean res = false;
            try {
                long current = System.currentTimeMillis();

                if (copied) {
                    aesCipher.decrypt(tempFile, destFile, pwdChars, false);
                } else {
                    aesCipher.decrypt(srcFile, destFile, pwdChars, false);
                }

                long end = System.currentTimeMillis();
                // Integer division logs whole seconds, so 1500 ms shows as 1.
                Log.e("AESDecryptOperation", "use time:" + (end - current) / 1000);
                res = true;
            } catch (BadPaddingException e) {
                th = e;
                Logger2.warn(e, "wrong password");
            } catch (GeneralSecurityException e) {
                th = e;
                e.printStackTrace();
            } catch (IOException e) {
                th = e;
                e.printStackTrace();
            } catch (CryptoException e) {
                // reported only, not rethrown
                e.printStackTrace();
            } catch (Throwable e) {
                th = e;
                e.printStackTrace();
            }

            boolean isSuccess = res;
            // An output file that never appeared counts as a failure even when decrypt returned
            // normally.
            if (!destFile.exists()) {
                isSuccess = false;
            }

            if (isSuccess) {
               if (copied) {
                  tempFile.delete();
               }

               // The source is removed only after the output exists, so the decrypted copy remains
               // on disk.
               srcFile.delete();
            } else {
               if (copied) {
                  tempFile.delete();
               }
               // A partial or empty output is removed, so a failed attempt leaves the original and
               // no leftover files.
               if (destFile.exists()) {
                  destFile.delete();
               }
            }

            // Cleanup runs before the rethrow, so the temp and partial files are already gone when
            // the exception reaches the caller.
            if (th != null) {
               throw th;
            } else {
               return isSuccess;
            }
         }
      }

      return false;
   }
}
