/*
 * Function that casts its input to HttpServerFragment and returns the result of
 * HttpServerFragment.getHotspotIpList for that fragment.
 */
package app.ui2;

import com.tellevo.file.fragment.HttpServerFragment;

import kotlin.jvm.functions.Function1;

public final class ResultTransformer implements Function1 {
   public ResultTransformer() {
   }

   @Override
   public final Object invoke(Object p) {
      return HttpServerFragment.getHotspotIpList((HttpServerFragment)p);
   }

   public ResultTransformer(int i) {
   }
}
