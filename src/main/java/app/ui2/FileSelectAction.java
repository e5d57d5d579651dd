/*
 * Kotlin function that passes the stored SftpFile and the incoming value, cast to String, to
 * DolphinFolderFragment$23.lambda_deleteFileQuietly$23, then always returns Boolean.TRUE.
 */
package app.ui2;

import com.tellevo.file.file.SftpFile;
import com.tellevo.file.fragment.DolphinFolderFragment$23;

import kotlin.jvm.functions.Function1;

public final class FileSelectAction implements Function1 {
   public final SftpFile owner;

   public FileSelectAction(SftpFile owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object value) {
      DolphinFolderFragment$23.lambda_deleteFileQuietly$23(this.owner, (String) value);
      return Boolean.TRUE;
   }
}
