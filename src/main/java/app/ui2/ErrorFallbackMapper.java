package app.ui2;

import com.tellevo.file.fragment.HttpServerFragment;

import function.ErrorFunction;

/**
 * This maps an error through HttpServerFragment.logErrorA and returns that result. The input must
 * be a Throwable.
 */
public final class ErrorFallbackMapper implements ErrorFunction {

    public ErrorFallbackMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return HttpServerFragment.logErrorA((Throwable) obj);
    }

    public ErrorFallbackMapper(int i) {
    }
}
