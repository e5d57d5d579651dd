package com.tellevo.file;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.datadroid.requestmanager.RequestManager;

import org.robolectric.Robolectric;

/**
 * Sends a request the way a screen does (FishRequestManager.execute with a listener), runs the
 * FishRequestService it starts, and waits until the listener hears the outcome.
 */
final class RequestRun implements RequestManager.RequestListener {

    Request request;
    Bundle result;
    /** "finished", "custom" or "data". */
    String outcome;

    static RequestRun of(Request request) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        FishRequestManager.INSTANCE = null;
        RequestRun run = new RequestRun();
        FishRequestManager.getInstance(app).execute(request, run);
        Intent started = StartApp.nextStartedService(FishRequestService.class);
        Robolectric.buildService(FishRequestService.class, started).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30_000;
        while (run.outcome == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return run;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        this.request = request;
        this.result = resultData;
        this.outcome = "finished";
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        this.request = request;
        this.outcome = "connection";
    }

    @Override
    public void onRequestDataError(Request request) {
        this.request = request;
        this.outcome = "data";
    }

    @Override
    public void onRequestCustomError(Request request, Bundle resultData) {
        this.request = request;
        this.result = resultData;
        this.outcome = "custom";
    }
}
