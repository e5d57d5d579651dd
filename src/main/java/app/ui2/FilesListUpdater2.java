/*
 * Kotlin function that hands the stored FilesList and the incoming value, cast to OtgFileProvider,
 * to DolphinFolderFragment.lambda_processOtgFile$21 and always returns Boolean.TRUE; other value
 * types fail the cast.
 */
package app.ui2;

import cn.talbetor.model.FilesList;

import com.tellevo.file.file.OtgFileProvider;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class FilesListUpdater2 implements Function1 {
   public final FilesList files;

   public FilesListUpdater2(FilesList files) {
      this.files = files;
   }

   @Override
   public final Object invoke(Object value) {
      DolphinFolderFragment.lambda_processOtgFile$21(this.files, (OtgFileProvider) value);
      return Boolean.TRUE;
   }
}
