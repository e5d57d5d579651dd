package app.apiclient;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

import androidx.annotation.CheckResult;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.RootTelemetryConfigManager;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.common.util.ArrayUtils;

/**
 * Reports one call's outcome as a MethodInvocation when its result completes. Start times of 0
 * mean timings are off for this call.
 */
public final class MethodTelemetryListener implements OnCompleteListener
{
    public final GoogleApiManager manager;
    public final int methodId;
    public final ApiKey apiKey;
    public final long startRealtime;
    public final long startElapsedRealtime;

    @VisibleForTesting
    public MethodTelemetryListener(GoogleApiManager apiManager, int method, ApiKey key, long userStartRealtime, long systemStartElapsedRealtime, @Nullable String attributionTag, @Nullable String attributionSource)
    {
        super();
        this.manager = apiManager;
        this.methodId = method;
        this.apiKey = key;
        this.startRealtime = userStartRealtime;
        this.startElapsedRealtime = systemStartElapsedRealtime;
    }

    /**
     * Returns null when nothing should be reported for this call. Otherwise the listener's start
     * times are 0 unless timings will be recorded.
     */
    @Nullable
    public static MethodTelemetryListener create(GoogleApiManager apiManager, int request, ApiKey key)
    {
        RootTelemetryConfiguration rootConfig;
        boolean shouldRecord;
        zabq clientInfo;
        Api.Client client;
        BaseGmsClient coreClient;
        ConnectionTelemetryConfiguration clientConfig;

        if(!apiManager.ދ()) return null;

        // Without a root configuration, timings are always recorded.
        rootConfig = RootTelemetryConfigManager.getInstance().configuration;
        shouldRecord = true;
        if(rootConfig != null)
        {
            if(!rootConfig.ޖ()) return null;

            shouldRecord = rootConfig.ޘ();
            clientInfo = apiManager.ޅ(key);
            if(clientInfo != null)
            {
                // Only service-backed clients carry telemetry settings.
                client = clientInfo.ה;
                if(!(client instanceof BaseGmsClient)) return null;

                coreClient = (BaseGmsClient)client;
                if(coreClient.supportsTelemetry() && !coreClient.isDisabled())
                {
                    clientConfig = getEligibleConfig(clientInfo, coreClient, request);
                    if(clientConfig == null) return null;

                    // The client-level configuration overrides the root one.
                    clientInfo.ޓ();
                    shouldRecord = clientConfig.ޝ();
                }
            }
        }

        // Start times are only taken when timings are to be recorded.
        return new MethodTelemetryListener(apiManager, request, key, shouldRecord ? System.currentTimeMillis() : 0, shouldRecord ? SystemClock.elapsedRealtime() : 0, null, null);
    }

    /**
     * Returns the client configuration only if it is enabled, allows this method, and the client's
     * count is below the configured limit. Otherwise returns null.
     */
    @Nullable
    public static ConnectionTelemetryConfiguration getEligibleConfig(zabq clientInfo, BaseGmsClient coreClient, int method)
    {
        ConnectionTelemetryConfiguration clientConfig;
        int[] enabledMethods, disabledMethods;

        // Attempt to read the client configuration. If it is not enabled, then no collection is enabled.
        clientConfig = coreClient.getTelemetryConfig();
        if(clientConfig == null || !clientConfig.ޘ()) return null;

        // If the config includes an allowlist, then don't record if the current method is not in it.
        enabledMethods = clientConfig.ޔ();
        // An allowlist takes precedence, and the disabled list is then never read. For example,
        // with enabled {3, 7}, method 5 is rejected even if the disabled list is empty.
        if(enabledMethods == null)
        {
            // Otherwise check the disabled list. If the method is in it, then don't record.
            disabledMethods = clientConfig.ޖ();
            if(disabledMethods != null && ArrayUtils.contains(disabledMethods, method)) return null;
        }
        else if(!ArrayUtils.contains(enabledMethods, method)) return null;

        // Only record while the client's count is below the configured limit.
        if(clientInfo.ǔ < clientConfig.ޓ())
        {
            return clientConfig;
        }
        return null;
    }

    /**
     * Gating is read again at completion, so a call can still be dropped here even though create
     * returned a listener.
     */
    @Override
    @CheckResult
    public final void onComplete(@NonNull Task result)
    {
        RootTelemetryConfiguration rootConfig;
        boolean shouldRecord;
        zabq clientInfo;
        Api.Client client;
        BaseGmsClient coreClient;
        int rpcVersion, samplingInterval, samplingThreshold, clientVersion, errorCode, latencyMillis, durationMillis;
        ConnectionTelemetryConfiguration clientConfig;
        Exception e;
        Status status;
        ConnectionResult openResult;
        ApiException apiException;
        long startMillis, endMillis;

        if(!manager.ދ()) return;

        // Abort if a root telemetry configuration is present and disabled.
        rootConfig = RootTelemetryConfigManager.getInstance().configuration;
        if(rootConfig != null && !rootConfig.ޖ()) return;

        clientInfo = manager.ޅ(apiKey);
        if(clientInfo == null) return;

        client = clientInfo.ה;
        if(!(client instanceof BaseGmsClient)) return;
        coreClient = (BaseGmsClient)client;

        // Timings can only be recorded if a start time was taken.
        startMillis = startRealtime;
        // create stores 0 as the start time to mark timings off. This keeps them off whatever the
        // current configuration says.
        shouldRecord = startMillis > 0;

        rpcVersion = coreClient.getProtocolVersion();
        if(rootConfig != null)
        {
            // Grab the remaining properties from the root configuration.
            shouldRecord &= rootConfig.ޘ();
            samplingInterval = rootConfig.ޓ();
            samplingThreshold = rootConfig.ޔ();
            clientVersion = rootConfig.getVersion();

            // Overwrite the previous configuration with any client-level configuration.
            if(coreClient.supportsTelemetry() && !coreClient.isDisabled())
            {
                // A null configuration means that telemetry should not be recorded for this request.
                clientConfig = getEligibleConfig(clientInfo, coreClient, methodId);
                // Returning here means nothing at all is reported for this call.
                if(clientConfig == null) return;

                shouldRecord = clientConfig.ޝ() && startMillis > 0;
                samplingThreshold = clientConfig.ޓ();
            }
        }
        else
        {
            // If the root config is not set, then default to the expected parameters.
            samplingInterval = 5000;
            samplingThreshold = 100;
            // Without a root configuration, version 0 and the fixed sampling values 5000 and 100
            // are reported. A client configuration can only replace the threshold.
            clientVersion = 0;
        }

        // Determine the error code of the call.
        if(result.isSuccess())
        {
            // Success is reported as code 0 with 0 in the second field. A value of -1 there means
            // no value was available.
            errorCode = 0;
            latencyMillis = 0;
        }
        else if(result.isCanceled())
        {
            // Cancellation is reported as 100 and a non-ApiException failure as 101, so neither
            // can be confused with a status code.
            errorCode = 100;
            latencyMillis = -1;
        }
        else
        {
            // For an ApiException, take the codes from its status.
            e = result.getException();
            if(e instanceof ApiException)
            {
                apiException = (ApiException)e;
                status = apiException.getStatus();
                errorCode = status.ઞ;
                openResult = status.Ք;
                if(openResult != null) latencyMillis = openResult.ה;
                else latencyMillis = -1;
            }
            else
            {
                errorCode = 101;
                latencyMillis = -1;
            }
        }

        // Write timings, if enabled.
        if(shouldRecord)
        {
            endMillis = System.currentTimeMillis();
            // elapsedRealtime is monotonic, so wall-clock changes do not skew the duration. For
            // example, a start of 10000 and a current value of 10250 give 250. The int cast wraps
            // past Integer.MAX_VALUE milliseconds.
            durationMillis = (int)(SystemClock.elapsedRealtime() - startElapsedRealtime);
        }
        else
        {
            // Zero times and a duration of -1 mark the timings as not recorded.
            startMillis = 0;
            endMillis = 0;
            durationMillis = -1;
        }
        manager.ސ(new MethodInvocation(methodId, errorCode, latencyMillis, startMillis, endMillis, null, null, rpcVersion, durationMillis), clientVersion, samplingInterval, samplingThreshold);
    }
}
