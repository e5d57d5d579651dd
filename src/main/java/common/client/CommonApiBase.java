/*
 * Base for calls on the Common API: this constructor binds every subclass to CommonApis.API.
 */
package common.client;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class CommonApiBase extends com.google.android.gms.common.api.internal.u528_2.u37f_2
{

    public CommonApiBase(GoogleApiClient clientcallbacks)
    {
        super(CommonApis.API, clientcallbacks);
    }
}
