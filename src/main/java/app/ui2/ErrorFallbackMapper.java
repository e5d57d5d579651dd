/*
 * Kotlin function that casts its argument to Throwable and returns whatever the HTTP server
 * fragment's static logErrorA returns for it.
 */
package app.ui2;

import com.tellevo.file.fragment.HttpServerFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorFallbackMapper implements Function1 {

    public ErrorFallbackMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return HttpServerFragment.logErrorA((Throwable) obj);
    }

    public ErrorFallbackMapper(int i) {
    }
}
