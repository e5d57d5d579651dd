package com.tellevo.datadroid.requestmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exception.RequestException;
import service.Handlers;

/**
 * The outcome of a request reaches its listener on the main thread: a result, an operation's
 * RequestException as a custom error with its message, and an unknown type as a data error.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /** A request service with one operation that answers and one that fails. */
    public static class TwoOperations extends Handlers {
        @Override
        public int getPoolSize() {
            return 1;
        }

        @Override
        public RequestHandler createRequest(int type) {
            if (type == 1) {
                return (context, request) -> {
                    Bundle b = new Bundle();
                    b.putString("echo", request.getString("x"));
                    return b;
                };
            }
            if (type == 2) {
                return (context, request) -> {
                    throw new RequestException("no space");
                };
            }
            return null;
        }
    }

    private static final class Outcome implements RequestManager.RequestListener {
        String kind;
        Bundle data;

        public void onRequestFinished(Request request, Bundle resultData) { kind = "finished"; data = resultData; }
        public void onRequestConnectionError(Request request, int statusCode) { kind = "connection"; }
        public void onRequestDataError(Request request) { kind = "data"; }
        public void onRequestCustomError(Request request, Bundle resultData) { kind = "custom"; data = resultData; }
    }

    private static Outcome send(Request request) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Outcome outcome = new Outcome();
        new RequestManager(app, TwoOperations.class.getName()) { }.execute(request, outcome);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(TwoOperations.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 1000 && outcome.kind == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void resultReachesTheListener() throws Exception {
        Outcome outcome = send(new Request(1).putString("x", "hi"));
        assertEquals("finished", outcome.kind);
        assertEquals("hi", outcome.data.getString("echo"));
    }

    @Test
    public void operationErrorIsACustomErrorWithItsMessage() throws Exception {
        Outcome outcome = send(new Request(2));
        assertEquals("custom", outcome.kind);
        assertEquals("no space", outcome.data.getString(Handlers.KEY_ERR_MSG));
    }

    @Test
    public void unknownTypeIsADataError() throws Exception {
        assertEquals("data", send(new Request(3)).kind);
    }
}
