package retry;

import java.util.Objects;

import logging.BucketItem;

import util.Errors;

import policy.SearchFlowResult;
import policy.ListContainerBinding;
import policy.DefaultRetryPolicy;

/**
* Resolves a retry policy from a given policy, from retry options, or from a default.
*
* @see SearchFlowResult
* @see DefaultRetryPolicy
*/
public final class RetryResolver {
    public static final BucketItem logger = new BucketItem(RetryResolver.class.getName());

    /**
     * Shared instance that resolve falls back to when neither a policy nor options are given.
     */
    public static final DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy();

    /**
     * Resolves a {@link SearchFlowResult} based on the given retryPolicy and retryOptions, or the default policy.
     *
     * @param retryPolicy A retry policy used to determine wait time between retries or null.
     * @param retryOptions Options used to control the retry policy or null.
     * @return The retry policy that was resolved.
     */
    public static SearchFlowResult resolve(SearchFlowResult retryPolicy, ListContainerBinding retryOptions) {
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
    public static SearchFlowResult resolveWithDefault(SearchFlowResult retryPolicy,
                                                   ListContainerBinding retryOptions,
                                                   SearchFlowResult defaultPolicy) {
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
            return new DefaultRetryPolicy(Errors.toPolicy(retryOptions), null, null);
        } else {
            return defaultPolicy;
        }
    }

}
