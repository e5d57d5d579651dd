/*
 * Base fragment that sends requests through FishRequestManager and keeps the ones still pending.
 * Each outcome removes the request from that list and routes it to the abstract handleRequestError
 * or handleRequestSuccess. The pending list is restored in onCreate, rebuilt when null in onResume
 * and sendRequest, and saved in onSaveInstanceState. onResume stamps the time, and onPause reports
 * the seconds on screen to the hosting BaseActivity's analytics. Toasts and progress dialogs are
 * skipped while the fragment has no activity.
 */
package com.tellevo.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.datadroid.requestmanager.RequestManager;
import com.tellevo.file.FishRequestManager;
import com.tellevo.file.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import androidx.annotation.NonNull;

public abstract class BaseFragment extends TimedDialogFragment implements RequestManager.RequestListener {
    //---------------------------------------------------------------------------------------------
    // <editor-fold desc="Constants">
    //---------------------------------------------------------------------------------------------

    public static final String EMPTY_TAG = "\u0782";
    /**
     * Bundle key for the pending request list; onCreate reads it back and onSaveInstanceState
     * writes it.
     */
    public static final String SAVED_REQUEST_LIST_KEY = "savedStateRequestList";

    // </editor-fold>

    //---------------------------------------------------------------------------------------------
    // <editor-fold desc="Fields">
    //---------------------------------------------------------------------------------------------

    public ArrayList<Request> requests;
    /**
     * Obtained from the host activity in onCreate and fetched again in onResume or sendRequest if
     * still null.
     */
    public FishRequestManager requestManager;
    /**
     * Wall-clock milliseconds of the last onResume; onPause subtracts it to get the time on
     * screen.
     */
    public long resumedAt = 0;
    /**
     * Dialog last shown by showProgress, which dismisses it before creating a new one.
     */
    public ProgressDialog progressDialog;

    // </editor-fold>

    //---------------------------------------------------------------------------------------------
    // <editor-fold desc="Public API">
    //---------------------------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // getParcelableArrayList returns null if the key was never saved; onResume and
            // sendRequest replace a null list with an empty one.
            requests = savedInstanceState.getParcelableArrayList(SAVED_REQUEST_LIST_KEY);
        } else {
            requests = new ArrayList<>();
        }
        requestManager = FishRequestManager.getInstance(getActivity());
    }

    @Override
    public void onDestroy() {
        // A progress dialog still showing would outlive the fragment's window.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        // Only a BaseActivity host receives the event; other hosts log nothing.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // 记录页面停留时长（秒）
            Bundle params = new Bundle();
            // Integer division truncates: resumed at 1,000,000 ms and paused at 1,065,400 ms gives
            // 65 seconds.
            long value = (System.currentTimeMillis() - resumedAt) / 1000;
            params.putLong(FirebaseAnalytics.Param.VALUE, value);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getClass().getSimpleName());
            baseActivity.logEvent("fragment", params);
        }
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each error callback removes the request and hands it on. Connection errors pass the status
     * code and no bundle, custom errors pass the result bundle with code -1, and data errors pass
     * neither, with code -1.
     */
    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        requests.remove(request);
        handleRequestError(request, null, statusCode);
    }

    @Override
    public void onRequestCustomError(Request request, Bundle resultData) {
        requests.remove(request);
        handleRequestError(request, resultData, -1);
    }

    @Override
    public void onRequestDataError(Request request) {
        requests.remove(request);
        handleRequestError(request, null, -1);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Removing a request that is not in the list leaves the list unchanged.
        if (requests != null) {
            requests.remove(request);
        }
        handleRequestSuccess(request, resultData);
    }

    @Override
    public void onResume() {
        // Stamped before super.onResume, so the following onPause measures from this visit.
        resumedAt = System.currentTimeMillis();

        if (requests == null) {
            requests = new ArrayList<Request>();
        }

        if (requestManager == null) {
            requestManager = FishRequestManager.getInstance(getActivity());
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Request must be Parcelable for this call, so the pending requests survive recreation
        // under SAVED_REQUEST_LIST_KEY.
        outState.putParcelableArrayList(SAVED_REQUEST_LIST_KEY, requests);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void setDialogBlur(Dialog dialog, int radius, boolean dim) {
        // Delegates the blur to StringUtils2 instead of the TimedDialogFragment version.
        StringUtils2.setDialogBlur(dialog, radius, dim);
    }

    // </editor-fold>
    //---------------------------------------------------------------------------------------------
    // <editor-fold desc="Request handling">
    //---------------------------------------------------------------------------------------------

    public void sendRequest(Request request) {
        if (requests == null) {
            requests = new ArrayList<Request>();
        }

        if (requestManager == null) {
            requestManager = FishRequestManager.getInstance(getActivity());
        }

        // The request is tracked only after it is handed to the manager, with this fragment as
        // listener; if no manager is obtained, it is neither sent nor tracked.
        if (requestManager != null) {
            requestManager.execute(request, this);
            requests.add(request);
        }
    }

    /**
     * errorCode is the connection status code for connection errors and -1 otherwise; resultData
     * is passed only for custom errors and is null for the others.
     */
    public abstract void handleRequestError(Request request, Bundle resultData, int errorCode);

    /**
     * The first argument is the finished request and the second its result bundle, as
     * onRequestFinished passes them.
     */
    public abstract void handleRequestSuccess(Request resultData, Bundle savedState);

    // </editor-fold>

    //---------------------------------------------------------------------------------------------
    // <editor-fold desc="Utility methods">
    //---------------------------------------------------------------------------------------------

    public void showShortToast(final int stringResId) {
        final Activity activity = getActivity();
        if (activity != null) {
            // The toast is built inside runOnUiThread, so callers may be on any thread.
            activity.runOnUiThread(() -> Toast.makeText(activity, stringResId,
                    Toast.LENGTH_LONG).show());
        }
    }

    public void showShortToast(String message) {
        final Activity activity = getActivity();
        if (activity != null) {
            // A null message shows nothing.
            if (message != null) {
                activity.runOnUiThread(() -> Toast.makeText(activity, message,
                        Toast.LENGTH_LONG).show());
            }
        }
    }

    public void showLongToast(final int stringResId) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, stringResId,
                    Toast.LENGTH_SHORT).show());
        }
    }

    public void showLongToast(String message) {
        final Activity activity = getActivity();
        if (activity != null) {
            if (message != null) {
                activity.runOnUiThread(() -> Toast.makeText(activity, message,
                        Toast.LENGTH_SHORT).show());
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            // The reference stays set after dismissing; dismissing a dialog that is no longer
            // showing does nothing.
            progressDialog.dismiss();
        }
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    /**
     * No dialog is created while the fragment is detached. A dialog already showing is dismissed
     * first. A null or empty message falls back to R.string.waiting, and BACK is consumed.
     */
    public void showProgress(String msg, boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Dismissing first keeps the old dialog from staying on screen once its reference is
        // overwritten.
        dismissProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.waiting) : msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        };//防止键盘按下后关闭
        progressDialog.setOnKeyListener(mOnKeyListener);
        progressDialog.show();
    }

    // </editor-fold>

}
