package common.client;

import androidx.annotation.NonNull;
import api2.BucketItem;
import meta.Keep2;

public final class CommonApis
{

      @Keep2
      @NonNull
      public static final BucketItem.ClientKey<CommonServiceClient> clientKey = new BucketItem.ClientKey<>(0);
      public static final BucketItem.ClientBuilder clientBuilder = new CommonClientBuilder(0);
      @Keep2
      @NonNull
      public static final BucketItem<BucketItem.Options.Details> API = new BucketItem<>("Common.API", clientBuilder, clientKey);
      public static final CommonApiClient apiFactory = new CommonApiClient(0);

}
