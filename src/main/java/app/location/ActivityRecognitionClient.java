/*
 * Exposes the Task-based activity recognition calls. Each method wraps its arguments in a
 * RemoteCall object and stores it in a TaskApiCall along with a featureId, plus a required Feature
 * list for sleep segments. It then passes the call to enqueueTaskAsync and returns the resulting
 * Task. Both constructors pass the static API descriptor to GoogleApi, and its
 * ActivityRecognitionClientBuilder decides which service client runs the remote calls.
 */
package app.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.location.zzb;

import com.google.android.gms.common.api.Api;
import api2.GoogleApi;

import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.location.zza;
import com.google.android.gms.location.zzo;

import com.google.android.gms.tasks.Task;

/**
 * Client for the Activity Recognition API; each request is sent as a task API call with its own feature id.
 */
public final class ActivityRecognitionClient extends GoogleApi implements com.google.android.gms.location.ActivityRecognitionClient {
    /**
     * Holds the ClientKey, not a builder; the static block passes this same object to the Api
     * constructor.
     */
    public static final Api.ClientKey CLIENT_BUILDER;
    public static final Api API;

    /**
     * The activity is passed as both first and second argument, where the Context constructor
     * passes null in the second position.
     */
    public ActivityRecognitionClient(Activity activity) {
        super(activity, activity, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings2.DEFAULT_SETTINGS);
    }

    public ActivityRecognitionClient(Context context) {
        super(context, null, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings2.DEFAULT_SETTINGS);
    }

    static {
        // The key and API are created together, so API is bound to the exact key stored in
        // CLIENT_BUILDER.
        Api.ClientKey key = new Api.ClientKey<>(0);
        CLIENT_BUILDER = key;
        API = new Api<>("ActivityRecognition.API", new ActivityRecognitionClientBuilder(0), key);
    }

    @Override
    public final Task<Void> requestActivityUpdatesWithInterval(long intervalMillis, PendingIntent pendingIntent) {
        // The interval goes into a built request object, which also receives this client's
        // attributionTag before being wrapped in the remote call.
        zza requestBuilder = new zza();
        requestBuilder.setIntervalMillis(intervalMillis);
        zzb request = requestBuilder.build();
        request.ແ = this.attributionTag;
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.remoteCall = new RequestActivityIntervalRemoteCall(request, pendingIntent);
        // Each request method sets its own distinct featureId.
        builder.featureId = 2401;
        return enqueueTaskAsync(1, builder.build());
    }

    @Override
    public final Task<Void> removeActivityUpdates(PendingIntent pendingIntent) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.remoteCall = new RemoveActivityUpdatesRemoteCall(pendingIntent);
        builder.featureId = 2402;
        return enqueueTaskAsync(1, builder.build());
    }

    @Override
    public final Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest activityTransitionRequest, PendingIntent pendingIntent) {
        // The caller's request object is changed in place: the client's attributionTag is written
        // into it before sending.
        activityTransitionRequest.Ք = this.attributionTag;
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.remoteCall = new RequestActivityTransitionRemoteCall(activityTransitionRequest, pendingIntent);
        builder.featureId = 2405;
        return enqueueTaskAsync(1, builder.build());
    }

    @Override
    public final Task<Void> removeActivityTransitionUpdates(PendingIntent pendingIntent) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.remoteCall = new RemoveActivityTransitionRemoteCall(pendingIntent);
        builder.featureId = 2406;
        return enqueueTaskAsync(1, builder.build());
    }

    @Override
    public final Task<Void> requestSleepSegmentUpdates(PendingIntent pendingIntent, SleepSegmentRequest sleepSegmentRequest) {
        // A null intent fails here, at call time, before anything is enqueued; other methods check
        // later or not at all.
        Preconditions.checkNotNull(pendingIntent, "PendingIntent must be specified.");
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.remoteCall = new RequestSleepSegmentRemoteCall(this, pendingIntent, sleepSegmentRequest);
        // This is the only call that lists a required Feature, and it passes 0 rather than 1 to
        // enqueueTaskAsync.
        builder.features = new Feature[] {zzo.zzb};
        builder.featureId = 2410;
        return enqueueTaskAsync(0, builder.build());
    }

    @Override
    public final Task<Void> requestActivityUpdates(PendingIntent pendingIntent) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.remoteCall = new RequestActivityUpdatesRemoteCall(pendingIntent);
        builder.featureId = 2411;
        return enqueueTaskAsync(1, builder.build());
    }
}
