/*
 * Keeps the same request tracking as RequestActivity on top of FragmentActivity. onCreate starts a
 * cursor loader, restores or creates requestList and fetches the FishRequestManager singleton.
 * sendRequest executes and records a request, and every callback untracks it before calling
 * onRequestSuccess or onRequestError.
 */
package com.tellevo.base;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.datadroid.requestmanager.RequestManager;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.FishRequestManager;

import java.util.ArrayList;

import androidx.annotation.NonNull;

import androidx.loader.app.LoaderManager;

public abstract class RequestFragmentActivity extends FragmentActivity implements RequestManager.RequestListener, LoaderManager.LoaderCallbacks<Cursor> {

	public static final int DEFAULT_LOADER_ID = 0;
	public static final String SAVED_REQUEST_LIST_KEY = "savedRequestList";
	/**
	 * Assigned in onCreate, either to the restored list (null if the saved key is missing) or to a
	 * new empty list.
	 */
	public ArrayList<Request> requestList;
	public FishRequestManager requestManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Start the loader
		final LoaderManager loaderManager = LoaderManager.getInstance(this);
		Bundle arguments = new Bundle();
		try {
			// On recreation, initLoader reconnects to the existing loader with this id. Any
			// exception is reported to CrashHandler and printed rather than aborting onCreate.
			loaderManager.initLoader(DEFAULT_LOADER_ID, arguments, this);
		} catch (Exception e) {
			CrashHandler.reportToCrashlytics(e);
			e.printStackTrace();
		}

		// If a request was running, the request will have been saved into the savedInstanceState.
		// Re-instantiate the requestList here.
		if (null != savedInstanceState) {
			requestList = savedInstanceState.getParcelableArrayList(SAVED_REQUEST_LIST_KEY);
		} else {
			requestList = new ArrayList<Request>();
		}
		requestManager = FishRequestManager.getInstance(this);
	}

	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		requestList.remove(request);
		// Connection errors keep their status code; the custom and data error callbacks below pass
		// -1 instead.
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
		onRequestSuccess(request, resultData);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save the RequestList
		outState.putParcelableArrayList(SAVED_REQUEST_LIST_KEY, requestList);
	}

	public abstract void onRequestError(Request request, Bundle resultData, int statusCode);

	public abstract void onRequestSuccess(Request request, Bundle resultData);

	public void sendRequest(Request request) {
		// requestManager is only set in onCreate, so this must be called after it; the request is
		// executed and then tracked.
		requestManager.execute(request, this);
		requestList.add(request);
	}
}
