package common.client;

import api2.ClientCallbacks;

public abstract class CommonApiBase extends com.google.android.gms.common.api.internal.u528_2.u37f_2
{

    public CommonApiBase(ClientCallbacks clientcallbacks)
    {
        // Every subclass is bound to CommonApis.API, which makes CommonApis initialize first.
        super(CommonApis.API, clientcallbacks);
    }
}
