package app.ui2;

import com.tellevo.file.fragment.HttpServerFragment;

import function.ErrorFunction;

public final class ResultTransformer implements ErrorFunction {
   public ResultTransformer() {
   }

   /**
    * Expects an HttpServerFragment and returns its hotspot IP list.
    */
   @Override
   public final Object invoke(Object p) {
      return HttpServerFragment.getHotspotIpList((HttpServerFragment)p);
   }

   public ResultTransformer(int i) {
   }
}
