/*
 * Abstract activity base that starts one cursor loader and tracks requests sent through the
 * FishRequestManager singleton in requestList. sendRequest executes and records a request. Each
 * listener callback removes its request and forwards it to onRequestSuccess or onRequestError. The
 * list is saved to and restored from the instance state across recreation.
 */
package com.tellevo.base;

import android.database.Cursor;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.datadroid.requestmanager.RequestManager;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.FishRequestManager;

import java.util.ArrayList;

import androidx.annotation.NonNull;

import androidx.loader.app.LoaderManager;

public abstract class RequestActivity 
		extends BaseActivity 
		implements RequestManager.RequestListener, LoaderManager.LoaderCallbacks<Cursor> {

	public static final String SAVED_REQUEST_LIST_KEY = "savedRequestList";

	/**
	 * Default loader id.
	 */
	public static final int DEFAULT_LOADER_ID = 0;

	/**
	 * Starts out empty; on recreation, onCreate replaces it with the saved list, which is null if
	 * the bundle lacks the key.
	 */
	public ArrayList<Request> requestList = new ArrayList<Request>();

	public FishRequestManager requestManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Start the loader
		final LoaderManager loaderManager = LoaderManager.getInstance(this);
		Bundle arguments = new Bundle();
		try {
			// On recreation, initLoader attaches to the existing loader with this id instead of
			// starting a new one. Any failure is reported and printed so that onCreate continues.
			loaderManager.initLoader(DEFAULT_LOADER_ID, arguments, this);
		} catch (Exception e) {
			CrashHandler.reportToCrashlytics(e);
			e.printStackTrace();
		}

		// If a request was running, the request will have been saved into the savedInstanceState. 
		// Re-instantiate the requestList here.
		if (null != savedInstanceState) {
			requestList = savedInstanceState.getParcelableArrayList(SAVED_REQUEST_LIST_KEY);
		}

		// Assigned last in onCreate, so sendRequest must not run before onCreate.
		requestManager = FishRequestManager.getInstance(this);
	}

	/**
	 * As in RequestFragmentActivity, these callbacks untrack the request and hand it on to
	 * onRequestError or onRequestSuccess.
	 */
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
		// Executes the request first, then tracks it until a callback removes it.
		requestManager.execute(request, this);
		requestList.add(request);
	}
}
