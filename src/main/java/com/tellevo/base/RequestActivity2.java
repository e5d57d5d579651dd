package com.tellevo.base;

import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.datadroid.requestmanager.RequestManager;
import com.tellevo.file.FishRequestManager;

import java.util.ArrayList;

/**
 * Base of the activities that run background requests without a loader. Requests started with
 * executeRequest report back to this activity; launchRequest hands them to the application, so
 * they outlive the activity. Subclasses react in handleFinishedRequest and handleRequestError.
 */
public abstract class RequestActivity2 extends BaseActivity implements RequestManager.RequestListener {

	public static final String SAVED_REQUEST_LIST_KEY = "savedRequestList";

	public ArrayList<Request> requestList = new ArrayList<Request>();

	public FishRequestManager requestManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			ArrayList<Request> saved = savedInstanceState.getParcelableArrayList(SAVED_REQUEST_LIST_KEY);
			if (saved != null) {
				requestList = saved;
			}
		}
		requestManager = FishRequestManager.getInstance(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(SAVED_REQUEST_LIST_KEY, requestList);
	}

	/**
	 * Runs the request with this activity as its listener. Requires onCreate to have run.
	 */
	public void executeRequest(Request request) {
		requestManager.execute(request, this);
		requestList.add(request);
	}

	/**
	 * Runs the request with the application as its listener.
	 */
	public void launchRequest(Request request) {
		((RequestApplication) getApplication()).launchRequest(request);
	}

	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		requestList.remove(request);
		onRequestError(request, null, statusCode);
	}

	@Override
	public void onRequestCustomError(Request request, Bundle resultData) {
		requestList.remove(request);
		onRequestError(request, resultData, -1);
	}

	@Override
	public void onRequestDataError(Request request) {
		requestList.remove(request);
		onRequestError(request, null, -1);
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		requestList.remove(request);
		handleFinishedRequest(request, resultData);
	}

	public void onRequestError(Request request, Bundle resultData, int statusCode) {
		handleRequestError(request, resultData, statusCode);
	}

	public void handleFinishedRequest(Request request, Bundle resultData) {
	}

	public void handleRequestError(Request request, Bundle resultData, int statusCode) {
	}
}
