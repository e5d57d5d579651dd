package app.location;

import android.content.Context;
import android.os.Looper;

import api2.BucketItem;

import app.apiclient.ClientCallbackInfo;
import app.apiclient.ServiceConfig;

import internal.ServiceContext;

public final class ActivityRecognitionClientBuilder extends BucketItem.Factory {
    public ActivityRecognitionClientBuilder() {
    }

    @Override
    public final BucketItem.Client buildClient(Context context, Looper looper, ServiceContext serviceContext, Object obj, ServiceConfig serviceConfig, ClientCallbackInfo clientCallbackInfo) {
        // The Object argument is dropped; only context, looper, service context, config and
        // callback info reach the service.
        return new ActivityRecognitionService(context, looper, serviceContext, serviceConfig, clientCallbackInfo);
    }

    /**
     * The int argument is unused; this behaves like the no-argument constructor.
     */
    public ActivityRecognitionClientBuilder(int i) {
    }
}
