package com.tellevo.base

import android.os.Bundle
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.datadroid.requestmanager.RequestManager
import com.tellevo.file.FishRequestManager

/**
 * A base class for Activities to track Requests and handle the
 * request results through a centralised place
 *
 *
 * Simply call [executeRequest] and all of the Request tracking will be
 * taken care of. Your activities will also now receive all of the
 * [RequestManager.RequestListener] results through your Activity.
 *
 */
abstract class HistoryRecorder : BaseActivity(), RequestManager.RequestListener {
    lateinit var mReqManager: FishRequestManager
    /**
     * Requests sent through executeRequest that have not yet reported an outcome; saved and
     * restored across activity recreation.
     */
    @JvmField
    var pendingRequests: ArrayList<Request>? = ArrayList()

    abstract fun handleFinishedRequest(request: Request?, data: Bundle?)
    abstract fun handleRequestError(request: Request?, data: Bundle?, statusCode: Int)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Replaces the initial empty list; if the key is absent this becomes null and tracking
            // is skipped from then on.
            pendingRequests = savedInstanceState.getParcelableArrayList(SAVED_REQUEST_LIST_KEY)
        }
        mReqManager = FishRequestManager.from(this)
    }

    override fun onRequestFinished(request: Request, resultData: Bundle) {
        // Removal uses equals, so a Request restored from saved state only matches if its equality
        // compares content.
        pendingRequests?.remove(request)
        handleFinishedRequest(request, resultData)
    }

    override fun onRequestDataError(request: Request) {
        pendingRequests?.remove(request)
        handleRequestError(request, null, -1)
    }

    override fun onRequestConnectionError(
        request: Request,
        statusCode: Int
    ) {
        pendingRequests?.remove(request)
        handleRequestError(request, null, statusCode)
    }

    override fun onRequestCustomError(request: Request, resultData: Bundle) {
        pendingRequests?.remove(request)
        handleRequestError(request, resultData, -1)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(SAVED_REQUEST_LIST_KEY, pendingRequests)
    }

    fun executeRequest(request: Request) {
        mReqManager.execute(request, this)
        pendingRequests?.add(request)
    }

    companion object {
        const val SAVED_REQUEST_LIST_KEY = "savedRequestList"
    }
}
