/*
 * Creates SignInClient instances: ԩ casts the untyped options object to ub0f.u785_2 and passes it
 * on with the context, looper, settings and callbacks, so an options object of another type fails
 * with ClassCastException.
 */
package signin;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder extends u6ff.u37f_2.u37f_3 {
    public SignInClientBuilder() {
    }

    @Override
    public final u6ff.u37f_2.u52c_2 ԩ(Context context, Looper looper, u13f.u52c_2 clientSettings, Object obj, u507.u52a_2 connectionCallbacks, u507.u588_2 connectionFailedListener) {
        return new SignInClient(context, looper, (ub0f.u785_2) obj, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    public SignInClientBuilder(int i) {
    }
}
