/*
 * Holds the Common API's shared client key, client builder and Api instance, plus the
 * CommonApiClient used to start calls.
 */
package common.client;

import androidx.annotation.NonNull;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.annotation.KeepForSdk;

public final class CommonApis
{

      @KeepForSdk
      @NonNull
      public static final Api.ClientKey<CommonServiceClient> clientKey = new Api.ClientKey<>(0);
      public static final Api.AbstractClientBuilder clientBuilder = new CommonClientBuilder(0);
      /**
       * API must stay below clientKey and clientBuilder. Static fields initialize in textual
       * order, so if API were declared earlier it would receive nulls.
       */
      @KeepForSdk
      @NonNull
      public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Common.API", clientBuilder, clientKey);
      public static final CommonApiClient apiFactory = new CommonApiClient(0);

}
