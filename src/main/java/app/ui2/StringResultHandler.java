/*
 * Function bound to one SmbFileHandler at construction: each call passes that handler and the
 * string argument to JcifsFileActionCallback.deleteRemoteFile, then returns Boolean.FALSE.
 */
package app.ui2;

import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.fragment.DolphinFolderFragment.JcifsFileActionCallback;

import kotlin.jvm.functions.Function1;

public final class StringResultHandler implements Function1 {
   public final SmbFileHandler target;

   public StringResultHandler(SmbFileHandler target){
      this.target = target;
   }

   @Override
   public final Object invoke(Object o){
      JcifsFileActionCallback.deleteRemoteFile(target, (String) o);
      return Boolean.FALSE;
   }
}
