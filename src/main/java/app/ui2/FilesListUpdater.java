/*
 * Function that takes an OtgFileProvider, passes it with the FilesList captured at construction to
 * DolphinFolderFragment.confirmFileDelete, and then returns Boolean.TRUE.
 */
package app.ui2;

import cn.talbetor.model.FilesList;

import com.tellevo.file.file.OtgFileProvider;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class FilesListUpdater implements Function1 {
   public final FilesList list;

   public FilesListUpdater(FilesList list) {
      this.list = list;
   }

   @Override
   public final Object invoke(Object provider) {
      DolphinFolderFragment.confirmFileDelete(list, (OtgFileProvider)provider);
      return Boolean.TRUE;
   }
}
