package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.datadroid.requestmanager.RequestManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import exception.RequestException;

/**
 * The request service: runs each request it is sent on a pool of worker threads, through the
 * handler that {@link #createRequest(int)} gives for the request's type, and sends the result or
 * the error back to the RequestManager. It stops itself when no request is left.
 */
public abstract class Handlers extends Service {

    /** Runs one kind of request. */
    public interface RequestHandler {
        Bundle execute(Context context, Request request) throws RequestException;
    }

    public static final String INTENT_EXTRA_RECEIVER = "com.tellevo.datadroid.extra.receiver";
    public static final String INTENT_EXTRA_REQUEST = "com.tellevo.datadroid.extra.request";

    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = -1;

    /** The message of a custom error, under RequestFlag.KEY_ERR_MSG. */
    public static final String KEY_ERR_MSG = "errMsg";

    private static final String TAG = "RequestService";

    private ExecutorService mExecutor;
    private final AtomicInteger mPending = new AtomicInteger();

    /** The number of requests run at the same time. */
    public abstract int getPoolSize();

    /** The handler for a request type, or null when the type is unknown. */
    public abstract RequestHandler createRequest(int type);

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newFixedThreadPool(getPoolSize());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
        final ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
        mPending.incrementAndGet();
        mExecutor.execute(() -> {
            try {
                handle(request, receiver);
            } finally {
                if (mPending.decrementAndGet() == 0) {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void handle(Request request, ResultReceiver receiver) {
        Bundle result;
        int code = SUCCESS_CODE;
        try {
            RequestHandler handler = createRequest(request.requestType);
            if (handler == null) {
                throw new IllegalArgumentException("No operation for request type " + request.requestType);
            }
            result = handler.execute(this, request);
            if (result == null) {
                // Listeners written in Kotlin take the result as non-null.
                result = new Bundle();
            }
        } catch (RequestException e) {
            Log.e(TAG, "Custom error for " + request, e);
            code = ERROR_CODE;
            result = new Bundle();
            result.putInt(RequestManager.RECEIVER_EXTRA_ERROR_TYPE, RequestManager.ERROR_TYPE_CUSTOM);
            result.putString(KEY_ERR_MSG, e.getMessage());
        } catch (RuntimeException e) {
            Log.e(TAG, "Data error for " + request, e);
            code = ERROR_CODE;
            result = new Bundle();
            result.putInt(RequestManager.RECEIVER_EXTRA_ERROR_TYPE, RequestManager.ERROR_TYPE_DATA);
        }
        if (receiver != null) {
            receiver.send(code, result);
        }
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
