package com.tellevo.datadroid.requestmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;

import service.Handlers;

/**
 * Sends requests to a request service and hands each outcome back, on the main thread, to the
 * listeners of that request. A request equal to one still running is not sent again: its
 * listener joins the running one.
 */
public class RequestManager {

    /** Receives the outcome of a request. */
    public interface RequestListener extends EventListener {

        void onRequestFinished(Request request, Bundle resultData);

        void onRequestConnectionError(Request request, int statusCode);

        void onRequestDataError(Request request);

        void onRequestCustomError(Request request, Bundle resultData);
    }

    public static final String RECEIVER_EXTRA_ERROR_TYPE = "com.tellevo.datadroid.extra.error";
    public static final int ERROR_TYPE_DATA = 2;
    public static final int ERROR_TYPE_CUSTOM = 3;

    private final Context mContext;
    private final String mRequestService;
    private final HashMap<Request, RequestReceiver> mRequestReceiverMap = new HashMap<>();

    /**
     * @param requestService the class name of the request service (a subclass of Handlers). It is
     *                       named, not referenced, so that the screens that send requests do not
     *                       depend on every operation the service runs.
     */
    protected RequestManager(Context context, String requestService) {
        mContext = context.getApplicationContext();
        mRequestService = requestService;
    }

    public final void execute(Request request, RequestListener listener) {
        if (request == null) {
            throw new IllegalArgumentException("Request cannot be null.");
        }
        synchronized (mRequestReceiverMap) {
            RequestReceiver receiver = mRequestReceiverMap.get(request);
            if (receiver != null) {
                receiver.addListener(listener);
                return;
            }
            receiver = new RequestReceiver(request);
            receiver.addListener(listener);
            mRequestReceiverMap.put(request, receiver);

            Intent intent = new Intent().setClassName(mContext, mRequestService);
            intent.putExtra(Handlers.INTENT_EXTRA_RECEIVER, receiver);
            intent.putExtra(Handlers.INTENT_EXTRA_REQUEST, request);
            mContext.startService(intent);
        }
    }

    private final class RequestReceiver extends ResultReceiver {

        private final Request mRequest;
        private final List<RequestListener> mListeners = new ArrayList<>();

        RequestReceiver(Request request) {
            super(new Handler(Looper.getMainLooper()));
            mRequest = request;
        }

        void addListener(RequestListener listener) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            synchronized (mRequestReceiverMap) {
                mRequestReceiverMap.remove(mRequest);
            }
            for (RequestListener listener : new ArrayList<>(mListeners)) {
                if (resultCode == Handlers.SUCCESS_CODE) {
                    listener.onRequestFinished(mRequest, resultData);
                    continue;
                }
                if (resultData.getInt(RECEIVER_EXTRA_ERROR_TYPE) == ERROR_TYPE_CUSTOM) {
                    listener.onRequestCustomError(mRequest, resultData);
                } else {
                    listener.onRequestDataError(mRequest);
                }
            }
        }
    }
}
