/*
 * Kotlin function that passes the stored DeleteResult and the incoming value, cast to String, to
 * DolphinFolderFragment.lambda_reNameFile$11, then always returns Boolean.FALSE.
 */
package app.ui2;

import com.tellevo.file.file.DeleteResult;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class StringDeleteAction implements Function1 {
   public final DeleteResult source;

   public StringDeleteAction(DeleteResult source) {
      this.source = source;
   }

   @Override
   public final Object invoke(Object value) {
      DolphinFolderFragment.lambda_reNameFile$11(this.source, (String) value);
      return Boolean.FALSE;
   }
}
