/*
 * Abstract fragment base that tracks each request it sends through the FishRequestManager
 * singleton in requestList. It saves that list into the instance state and restores it in
 * onCreate. Every request callback first removes its request from the list and then passes it to
 * the subclass through onRequestSuccess or onRequestError. A true visibility hint triggers
 * loadData while loading is enabled, and onViewCreated wires a drawer toolbar for
 * TabViewPagerFragment subclasses. The remaining helpers show toasts and dialogs, request the
 * notification permission and start activities, checking for a host activity before using it.
 */
package com.tellevo.base;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.talbetor.common.VersionUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.datadroid.requestmanager.RequestManager;
import com.tellevo.file.FishRequestManager;
import com.tellevo.file.R;
import com.tellevo.file.activity.Cetacean;
import com.tellevo.file.vFISHv;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import app.ui2.TabViewPagerFragment;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import androidx.core.content.ContextCompat;

/**
 * 基础 Fragment
 */
public abstract class BaseFragment2 extends TimedFragment implements RequestManager.RequestListener {

    public static final String TAG = "BaseFragment";
    /**
     * Bundle key under which onSaveInstanceState stores requestList and onCreate reads it back.
     */
    public static final String SAVED_REQUEST_LIST_KEY = "savedStateRequestList";
    public static final String ENABLE_LAZY_LOAD_KEY = "enableLazyLoad";
    public static final boolean ENABLE_OPTIONS_MENU = false;
    public static FragmentManager.FragmentLifecycleCallbacks sFragmentManager;

    /**
     * Holds the requests sent by sendRequest that have not reported back yet. It can be null after
     * a restore, because getParcelableArrayList yields null when the key is absent, which is why
     * onResume and sendRequest recreate it.
     */
    public ArrayList<Request> requestList;
    /**
     * Taken from FishRequestManager.getInstance with the host activity, and fetched again whenever
     * it is still null.
     */
    public FishRequestManager requestManager;
    public View contentView;
    public boolean isResumed;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public boolean isUserVisible;
    /**
     * onUserVisible checks this flag; clearing it stops loadData from running when the fragment
     * becomes visible.
     */
    public boolean isLoadEnabled = true;
    public boolean isLoaded;

    public ActivityResultLauncher<String> activityResultLauncher;

    /**
     * Untracks the request and forwards the connection failure with its status code and no result
     * data.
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
        if (null != requestList) {
            requestList.remove(request);
        }
        onRequestSuccess(request, resultData);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 当 Fragment 可见时调用
     */
    public void onUserVisible() {
        // Runs for every setUserVisibleHint(true), so loadData runs on each such call while
        // isLoadEnabled holds, not only the first.
        if(isLoadEnabled)
        {
            loadData();
        }
    }

    /**
     * 加载数据
     * 子类必须实现此方法，在 Fragment 对用户可见且启用加载时被调用
     */
    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recreation restores the tracked requests; a fresh start begins with an empty list.
        super.onCreate(savedInstanceState);

        // 重建时重新实例化 requestList
        if (savedInstanceState != null) {
            requestList = savedInstanceState.getParcelableArrayList(SAVED_REQUEST_LIST_KEY);
        } else {
            requestList = new ArrayList<>();
        }

        // 获取 RequestManager 单例
        requestManager = FishRequestManager.getInstance(getActivity());

        // Registration stays in onCreate because the Activity Result API rejects
        // registerForActivityResult once the fragment is past creation; the Boolean grant result
        // goes to observeFlag.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                BaseFragment2::observeFlag);
    }

    /**
     * 请求通知权限
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public void requestNotificationPermission() {
        // Returns without asking when the fragment is detached, below API 33 or already granted.
        // Otherwise it shows the rationale as a long toast and asks through EasyPermissions,
        // passing the same rationale text.
        final FragmentActivity activity = getActivity();
        if (activity == null || !VersionUtils.isApi33OrLater()) {
            return;
        }

        // 检查是否启用了通知
        NotificationManager notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.areNotificationsEnabled();

        // No request is made when permission is already granted.
        if (hasNotificationPermission()) {
            return;
        }

        // 显示权限申请的原因
        showLongToast(activity.getString(R.string.rationale_post_notification));
        final String rationale = getString(R.string.rationale_post_notification);
        // 开始申请权限
        PermissionRequest.Builder builder =
                new PermissionRequest.Builder(activity, 373, Manifest.permission.POST_NOTIFICATIONS);
        builder.setRationale(rationale);

        EasyPermissions.requestPermissions(builder.build());

    }
    /**
     * 检查通知权限
     *
     * @return true if the notification permission is granted, false otherwise
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public boolean hasNotificationPermission() {
        // Falls back to vFISHv.getInstance() as the Context when the fragment is detached, so the
        // check still runs without a host activity.
        Activity activity = getActivity();
        return ContextCompat.checkSelfPermission(activity != null ? activity
                : vFISHv.getInstance(), Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Unchecked cast: returns null when detached and throws ClassCastException when the host is
     * not a Cetacean.
     */
    public Cetacean getMainActivity() {
        return (Cetacean) getActivity();
    }


    @Override
    public void onDestroy() {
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
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attributeSet, Bundle savedInstanceState) {
        super.onInflate(context, attributeSet, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Both fields are repaired before super.onResume, since a restored list can be null and the
     * manager may not have been obtained yet.
     */
    @Override
    public void onResume() {
        // 检查 requestList 是否为 null，避免空指针异常
        if (null == requestList) {
            requestList = new ArrayList<>();
        }

        // 检查 requestManager 是否为 null
        if (null == requestManager) {
            requestManager = FishRequestManager.getInstance(getActivity());
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存 requestList 到 outState
        outState.putParcelableArrayList(SAVED_REQUEST_LIST_KEY, requestList);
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
        // Runs for each new view, so a recreated view gets its toolbar wired again.
        setupToolbar(view);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Records the hint, then dispatches to onUserVisible or onUserInvisible on every call, not
        // only on changes.
        isUserVisible = isVisibleToUser;
        if(isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * 当 Fragment 对用户不可见时调用
     */
    public void onUserInvisible() {

    }

    @RequiresApi(Build.VERSION_CODES.N)
    public boolean isInMultiWindow() {
        final Activity activity = getActivity();
        // Returns false below API 24 or when detached; otherwise it returns the host's
        // multi-window mode.
        return VersionUtils.isApi24OrLater() && activity != null
                && activity.isInMultiWindowMode();
    }


    /**
     * 启动已知的 Activity
     *
     * @param intent 要启动的 Activity 的 Intent
     */
    @Override
    public void startActivity(@NonNull Intent intent) {
        // When attached, the activity is started through the host so its transition can be
        // overridden. API 34 and later use overrideActivityTransition with 0 and 0 for the open
        // transition; older versions use zoom_enter and zoom_exit. Any exception is printed and
        // swallowed. When detached, the call goes to Fragment.startActivity, which throws
        // IllegalStateException without a host.
        final Activity activity = getActivity();
        if (isAdded() && activity != null) {
            try {
                // 启动 Activity
                activity.startActivity(intent);
                // 处理转场动画
                if (VersionUtils.isApi34OrLater()) {
                    activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                            0,
                            0);
                } else {
                    activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 启动 Activity
            super.startActivity(intent);
        }
    }

    /**
     * 启动 Activity
     *
     * @param intent 要启动的 Activity 的 Intent
     */
    public void startActivitySafely(Intent intent) {
        // Routes the same way as startActivity, but with no transition override and no exception
        // handling, so any failure reaches the caller.
        final Activity activity = getActivity();
        if (isAdded() && activity != null) {
            activity.startActivity(intent);
        } else {
            // 启动 Activity
            super.startActivity(intent);
        }
    }

    /**
     * 发送请求
     *
     * @param request 要发送的请求
     */
    public void sendRequest(Request request) {
        // 检查 requestList 是否为 null
        if (null == requestList) {
            requestList = new ArrayList<>();
        }

        // 检查 requestManager 是否为 null
        if (null == requestManager) {
            requestManager = FishRequestManager.getInstance(getActivity());
        }

        // 执行请求
        if (null != requestManager) {
            // If getInstance still gave null, the request is neither sent nor tracked; otherwise
            // it is tracked only after execute has it.
            requestManager.execute(request, this);
            requestList.add(request);
        }
    }

    /**
     * Receives each finished request after it has been removed from requestList.
     */
    public abstract void onRequestSuccess(Request request, Bundle resultData);

    /**
     * statusCode carries a real value only for connection errors; custom and data errors arrive
     * with -1, and only custom errors carry resultData.
     */
    public abstract void onRequestError(Request request, Bundle resultData, int statusCode);

    /**
     * 显示简短的 Toast
     *
     * @param msg 要显示的信息
     */
    public void showToast(final String msg) {
        final Activity activity = getActivity();
        // Null messages and detached calls are dropped; posting through runOnUiThread lets
        // background threads call this.
        if (activity == null || msg == null) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * 显示简短的 Toast
     *
     * @param msgId 要显示的信息的 ID
     */
    public void showToastRes(final int msgId) {
        final Activity activity = getActivity();
        // msgId is a string resource id; only a missing host is checked.
        if (activity == null) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, msgId, Toast.LENGTH_SHORT).show());
    }

    /**
     * 显示长时间的 Toast
     *
     * @param msg 要显示的文本
     */
    public void showLongToast(final String msg) {
        final Activity activity = getActivity();
        if (activity == null || msg == null) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_LONG).show());
    }

    /**
     * 显示错误对话框
     *
     * @param charSequence 要显示的文本
     */
    public void showErrorDialog(CharSequence charSequence) {
        // Builds a MaterialDialog with the warning icon tinted warning_yellow, a fixed "Error"
        // title and one cancel button that closes it via dismissDialog. Nothing is shown when the
        // fragment is detached.
        Context context = getActivity();
        if (context == null) return;
        Drawable d = androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_warning_24dp, null);
        if (d != null) {
            d.setTint(context.getResources().getColor(R.color.warning_yellow, null));
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.icon(d);
        builder.title("Error");
        builder.content(charSequence);
        builder.negativeText(R.string.cancel)
                .onNegative(BaseFragment2::dismissDialog)
                .show();
    }

    /**
     * 显示进度条对话框
     *
     * @param msg 要显示的文本
     */
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /**
     * 显示进度条对话框
     *
     * @param msg 要显示的文本
     * @param cancelable 是否可以取消
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        FragmentActivity activity = getActivity();
        if(activity == null) return;
        // A dialog that is still showing is dismissed and replaced, so progressDialog always
        // refers to the latest one.
        if(progressDialog != null) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = new ProgressDialog(activity);
        // Null or empty messages fall back to the waiting string.
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.waiting) : msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        // 添加一个 OnKeyListener 来拦截返回键
        DialogInterface.OnKeyListener o = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK means the back key never cancels this dialog, even when
                // cancelable is true.
                if (keyCode == KeyEvent.KEYCODE_BACK) return true;
                return false;
            }
        };
        progressDialog.setOnKeyListener(o);
        progressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissProgressDialog() {
        if(progressDialog != null) {
            // The reference is kept after dismissing, so progressDialog still points at the closed
            // dialog.
            progressDialog.dismiss();
        }
    }

    /**
     * 设置工具栏
     *
     * @param view 工具栏所在的视图
     */
    public void setupToolbar(View view) {
        // By default only TabViewPagerFragment subclasses get a toolbar, found by getToolbarId and
        // titled by getTitleResId. A layout without that id leaves toolbar null and skips the
        // setup.
        if(usesNavigationDrawer()) {
            toolbar = view.findViewById(getToolbarId());
            if(toolbar == null) return;
            toolbar.setTitle(getTitleResId());
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            // getMainActivity casts at click time, so the host must be a Cetacean when the menu
            // icon is pressed.
            toolbar.setNavigationOnClickListener(v -> getMainActivity().openDrawer());
        }
    }

    /**
     * 检查 Fragment 是否使用导航抽屉
     *
     * @return 是否使用导航抽屉
     */
    public boolean usesNavigationDrawer() {
        // Subclasses can override this; the default makes drawer use depend on being a
        // TabViewPagerFragment.
        return this instanceof TabViewPagerFragment;
    }

    @StringRes
    public int getTitleResId() {
        return R.string.app_name;
    }

    @IdRes
    public int getToolbarId() {
        return R.id.toolbar;
    }

    public String getScreenTitle() {
        return null;
    }

    public static void handleNavigationClick(BaseFragment2 fragment, View view) {
        fragment.getMainActivity().openDrawer();
    }

    /**
     * Its signature fits MaterialDialog's button callback, so showErrorDialog can pass it as a
     * method reference.
     */
    public static void dismissDialog(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
        dialog.dismiss();
    }

    /**
     * Matches the Boolean result callback given to registerForActivityResult in onCreate; its body
     * is empty, so grant results get no handling here.
     */
    public static void observeFlag(Boolean flag) {

    }

    public static void onFlagChanged(Boolean flag) {

    }
}
