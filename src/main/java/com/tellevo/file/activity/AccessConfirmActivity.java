/*
 * Shows an accept or reject dialog for an HTTP user that asks for access, and can be started from
 * any context because it opens in a new task. A static set of pending user ids, shared by all
 * instances, stops start from opening a second screen for an id already waiting. The cancel,
 * reject, accept and granted-update handlers remove the id again. Accepting marks the screen's
 * user as granted and posts it on the event bus. The screen also closes whenever it resumes while
 * the server is not running.
 */
package com.tellevo.file.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;


import cn.talbetor.common.StringUtils2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.HttpService;
import com.tellevo.file.R;
import com.tellevo.file.httpserver.User;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;

import io.reactivex.rxjava3.disposables.Disposable;

import app.event.EventBus;

import java.util.Set;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class AccessConfirmActivity extends Activity {
    public final static String TAG = "AccessConfirmActivity";
    public final static String EXTRA_USER = "user";
    /**
     * Static, so it lasts for the process and is shared by every instance. If the screen finishes
     * without a handler removing the id (no user, or server stopped), start ignores that user
     * until clearPendingUsers runs.
     */
    public final static Set<String> pendingUserIds = new java.util.HashSet<>();
    public Disposable subscription;
    public User user;
    private MaterialDialog dialog;

    public static void clearPendingUsers() {
        pendingUserIds.clear();
    }

    /**
     * start access confirm activity
     *
     * @param user    http user
     */
    public static void start(Context context, User user) {
        // A request whose id is already pending returns here without opening anything. The id is
        // added before the resolve check, so it stays pending even if no activity can handle the
        // intent.
        if (context == null || pendingUserIds.contains(user.getId()))
            return;
        pendingUserIds.add(user.getId());
        Intent intent = new Intent(context, AccessConfirmActivity.class);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_USER, user);
        if (StringUtils2.canResolve(context, intent)) {
            context.startActivity(intent);
        }
    }

    @SuppressLint("AutoDispose")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A posted User with this screen's user id that is granted for "access" closes this screen,
        // including the post from onAcceptClicked.
        subscription = EventBus.getInstance().toObservable(User.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserUpdate, AccessConfirmActivity::printException);

        Intent intent = getIntent();
        if (intent != null) {
            user = intent.getParcelableExtra(EXTRA_USER);
        }
        if (user == null) {
            finishActivity();
            return;
        }

        final String name = user.getName();
        final String id = user.getId();
        // Adding again covers launches that did not go through start.
        pendingUserIds.add(id);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.iconRes(R.drawable.ic_launcher);
        builder.theme(Theme.LIGHT);
        builder.title(R.string.authorization);
        builder.content(name + "\n\n" + user.getDetail());
        // Called when the dialog is cancelled rather than answered, such as by the back key.
        builder.cancelListener(dialog -> AccessConfirmActivity.this.onCancelled(name, id, dialog));
        dialog = builder.negativeText(R.string.reject).onNegative((dialog, which) -> onRejectClicked(name, id, dialog, which))
                .positiveText(R.string.accept).onPositive((dialog, which) -> onAcceptClicked(name, id, dialog, which))
                .build();
        dialog.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops onUserUpdate from running on a destroyed screen.
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onResume() {
        // Checked each time the screen comes back to the foreground.
        if (!HttpService.isServerRunning())
            finishActivity();
        super.onResume();
    }

    /**
     * For example, an update with granted "true", type "access" and id "42" closes a screen whose
     * user id is "42". The same update with granted "false", another type or another id is
     * ignored.
     */
    public final void onUserUpdate(User u) throws Exception {
        if ("true".equals(u.getGranted()) && "access".equals(u.getType())
                && user != null && u.getId() != null && u.getId().equals(user.getId())) {
            pendingUserIds.remove(u.getId());
            finishActivity();
        }
    }

    public final void onCancelled(String name, String userId, DialogInterface which) {
        // The id is released so that start shows later requests from this user.
        if (userId != null)
            pendingUserIds.remove(userId);
        finishActivity();
    }

    public final void onRejectClicked(String name, String userId, MaterialDialog host, DialogAction which) {
        if (userId != null)
            pendingUserIds.remove(userId);
        host.dismiss();
        finishActivity();
    }

    public final void onAcceptClicked(String name, String userId, MaterialDialog host, DialogAction which) {
        if (userId != null)
            pendingUserIds.remove(userId);
        // The posted object is this screen's own user, now carrying granted "true".
        user.setGranted("true");
        EventBus.getInstance().post(user);
        host.dismiss();
        finishActivity();
    }

    public final void finishActivity() {
        // This also removes the task that start opened with the new-task flag, so it does not stay
        // behind.
        finishAndRemoveTask();
    }

    public static void printException(Throwable t) {
        t.printStackTrace();
    }
}
