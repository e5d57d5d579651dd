/*
 * Records whether intercept has been called: the first call sets intercepted to true and nothing
 * resets it. The holder and charsets arguments are ignored.
 */
package app.intercept;

import com.google.api.client.util.Beta;

import java.io.IOException;

import callback.AppHolder;
import callback.ByteClasses;
import callback.Charsets;

@Beta
public class InterceptFlag implements ByteClasses {
    public static final long serialVersionUID = 0L;
    public boolean intercepted;

    public boolean getIntercepted() {
        return intercepted;
    }

    @Override
    public void intercept(AppHolder holder, Charsets charsets) throws IOException {
        this.intercepted = true;
    }
}
