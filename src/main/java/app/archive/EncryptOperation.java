/*
 * Encrypts a single file, a list of files, or both, using AES-256 in CBC mode. Each plain file is
 * replaced by an encrypted copy beside it. The list is taken out of ParcelCache under the
 * ParcelUuid in the request. Each file goes through encryptFile, and the bundle's succeed flag is
 * true only if every file succeeded.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

import photofragment.BundleFactory;
import service.Handlers;
import crypto.Cipher;
import crypto.CipherConfig;
import crypto.CipherConfigBuilder;
import exception.RequestException;

public class EncryptOperation implements Handlers.RequestHandler {

  public static final String KEY_FILE_PATH = "filePath";
  public static final String KEY_FILE_PATH_LIST = "filePathList";
  public static final String KEY_PASSWORD = "password";

  public static final String TAG = "AESEncryptOperation";
  public static final String ENCRYPTED_EXTENSION = "qte";

  public EncryptOperation() {
  }

  public EncryptOperation(int ignored) {
  }

  @Override
  public Bundle execute(final Context context, Request request) throws RequestException {
    final ParcelUuid uuid = (ParcelUuid) request.params.getParcelable(KEY_FILE_PATH_LIST);
    ParcelCache cache = ParcelCache.getInstance();
    // remove consumes the cached list, so the same uuid cannot be used twice.
    final FilesList filesList = uuid != null ? (FilesList) cache.remove(uuid.getUuid()) : null;
    String filePath = request.params.getString(KEY_FILE_PATH);
    String password = request.params.getString(KEY_PASSWORD);
    if (TextUtils.isEmpty(password)) {
      password = "PLACEHOLDER_PASSWORD";
    }
    CipherConfigBuilder builder = new CipherConfigBuilder();
    builder.algorithm = CipherConfig.Algorithm.AES;
    builder.mode = CipherConfig.Mode.CBC;
    builder.digest = CipherConfig.Digest.SHA_256;
    builder.padding = CipherConfig.Padding.PKCS5_PADDING;
    builder.keySize = CipherConfig.KeySize.BITS_256;
    CipherConfig config = builder.build();
    Cipher fileCipher = new Cipher(config);
    // Starting at true means a request with neither a path nor a list reports success.
    boolean ret = true;
    if (filePath != null) {
      File selectedFile = new File(filePath);
      ret = encryptFile(filePath, password, fileCipher);
    }
    if (filesList != null && filesList.paths != null) {
      for (String path2 : (List<String>) filesList.paths) {
        // A failure does not stop the loop; the later files are still encrypted.
        if (!encryptFile(path2, password, fileCipher)) {
          ret = false;
        }
      }
    }
    return BundleFactory.create("succeed", ret);
  }

  /**
   * Returns false for an empty path or a directory, doing nothing.
   */
  public final boolean encryptFile(String srcPath, String pwd, Cipher aesCipher) {
    boolean result = false;
    if (TextUtils.isEmpty(srcPath))
      return false;
    File testFile = new File(srcPath);
    if (!testFile.isDirectory()) {
      // The output sits next to the source with .qte appended, so a.jpg becomes a.jpg.qte, the
      // suffix DecryptOperation checks for.
      String encrptedFilePath = testFile.getAbsolutePath() + "." + ENCRYPTED_EXTENSION;
      File encryptedFile = new File(encrptedFilePath);
      char[] passwordChars = pwd.toCharArray();
      try {
        long current = System.currentTimeMillis();
        aesCipher.encrypt(testFile, encryptedFile, passwordChars, false);
        long end = System.currentTimeMillis();
        // Integer division logs whole seconds.
        Log.e(TAG, "use time:" + (end - current) / 1000);
        result = true;
      } catch (GeneralSecurityException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // the source is deleted only when encryption completed without an error
      boolean deleteSource = result;
      if (deleteSource) {
        testFile.delete();
      }
      return deleteSource;
    }
    return false;
  }

}
