package retry;

import java.util.Objects;

import com.azure.core.util.logging.ClientLogger;

import com.azure.core.implementation.ImplUtils;

import com.azure.core.http.policy.HttpPipelinePolicy;
import com.azure.core.http.policy.RetryOptions;
import com.azure.core.http.policy.RetryPolicy;

/**
* Resolves a retry policy from a given policy, from retry options, or from a default.
*
* @see SearchFlowResult
* @see DefaultRetryPolicy
*/
public final class RetryResolver {
    public static final ClientLogger logger = new ClientLogger(RetryResolver.class.getName());

    /**
     * Shared instance that resolve falls back to when neither a policy nor options are given.
     */
    public static final RetryPolicy defaultRetryPolicy = new RetryPolicy();

    /**
     * Resolves a {@link SearchFlowResult} based on the given retryPolicy and retryOptions, or the default policy.
     *
     * @param retryPolicy A retry policy used to determine wait time between retries or null.
     * @param retryOptions Options used to control the retry policy or null.
     * @return The retry policy that was resolved.
     */
    public static HttpPipelinePolicy resolve(HttpPipelinePolicy retryPolicy, RetryOptions retryOptions) {
        return resolveWithDefault(retryPolicy, retryOptions, defaultRetryPolicy);
    }

    /**
     * Resolves a {@link SearchFlowResult}
     * based on the given retryPolicy and retryOptions or returns the defaultPolicy.
     *
     * @param retryPolicy A retry policy used to determine wait time between retries or null.
     * @param retryOptions Options used to control the retry policy or null.
     * @param defaultPolicy the policy returned if both retryPolicy and retryOptions are null
     * @return The retry policy that was resolved.
     */
    public static HttpPipelinePolicy resolveWithDefault(HttpPipelinePolicy retryPolicy,
                                                   RetryOptions retryOptions,
                                                   HttpPipelinePolicy defaultPolicy) {
        // The default is checked first, so a null default fails even when retryPolicy or
        // retryOptions would have been used.
        Objects.requireNonNull(defaultPolicy, "'defaultPolicy' cannot be null.");

        // Supplying both is rejected rather than letting one silently win; the exception goes
        // through logger.prepare before being thrown.
        if (retryPolicy != null && retryOptions != null) {
            throw logger.prepare(new IllegalStateException(
                "'retryPolicy' and 'retryOptions' cannot both be set"));
        }

        if (retryPolicy != null) {
            return retryPolicy;
        } else if (retryOptions != null) {
            // A new DefaultRetryPolicy is built from the options on every call, with its other two
            // arguments left null.
            return new RetryPolicy(ImplUtils.toPolicy(retryOptions), null, null);
        } else {
            return defaultPolicy;
        }
    }

}
