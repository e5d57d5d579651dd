/*
 * Tracks requests at application level: launchRequest sends each request through the
 * FishRequestManager singleton and records it in mRequestList. Each listener callback only removes
 * the request again, with no further handling of results or errors.
 */
package com.tellevo.base;

import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.datadroid.requestmanager.RequestManager;
import com.tellevo.file.FishRequestManager;

import java.util.ArrayList;

import app.copy.CoreApplication;

public class RequestApplication extends CoreApplication implements RequestManager.RequestListener {

    protected ArrayList<Request> mRequestList;
    protected FishRequestManager mRequestManager;

    public RequestApplication(int tinkerFlags, String delegateClassName) {
        // Both arguments go unchanged to CoreApplication.
        super(tinkerFlags, delegateClassName);
    }

    public void launchRequest(Request request) {
        // Needs onCreate to have run first, since both fields are assigned there.
        mRequestManager.execute(request, this);
        mRequestList.add(request);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRequestList = new ArrayList<Request>();
        mRequestManager = FishRequestManager.getInstance(this);
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        mRequestList.remove(request);
    }

    @Override
    public void onRequestCustomError(Request request, Bundle resultData) {
        mRequestList.remove(request);
    }

    @Override
    public void onRequestDataError(Request request) {
        mRequestList.remove(request);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        mRequestList.remove(request);
    }
}
