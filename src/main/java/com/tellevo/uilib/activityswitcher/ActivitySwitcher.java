package com.tellevo.uilib.activityswitcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Switches between the app's open screens: switchPage brings the previously used screen to the
 * front, showSwitcher lists the open screens to pick one. Screens are tracked through the
 * application's activity lifecycle callbacks, registered on first use.
 */
public class ActivitySwitcher implements Application.ActivityLifecycleCallbacks {

    public static final class Holder {
        public static final ActivitySwitcher INSTANCE = new ActivitySwitcher();

        public static ActivitySwitcher getInstance() {
            return INSTANCE;
        }
    }

    /** Open screens, most recently resumed last. */
    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    private boolean registered;

    /** Starts tracking; done on first use with the current application. */
    public synchronized void attach(Application application) {
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    private void ensureAttached() {
        if (registered) {
            return;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                attach((Application) app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized List<Activity> liveActivities() {
        List<Activity> result = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a.isFinishing() || a.isDestroyed()) {
                stack.remove(i);
            } else {
                result.add(0, a);
            }
        }
        return result;
    }

    /** Brings the screen used before the current one to the front. */
    public void switchPage() {
        ensureAttached();
        List<Activity> live = liveActivities();
        if (live.size() < 2) {
            return;
        }
        bringToFront(live.get(live.size() - 1), live.get(live.size() - 2));
    }

    /** Lets the user pick one of the open screens. */
    public void showSwitcher() {
        ensureAttached();
        final List<Activity> live = liveActivities();
        if (live.isEmpty()) {
            return;
        }
        final Activity current = live.get(live.size() - 1);
        CharSequence[] names = new CharSequence[live.size()];
        for (int i = 0; i < live.size(); i++) {
            Activity a = live.get(i);
            CharSequence title = a.getTitle();
            names[i] = TextUtils.isEmpty(title) ? a.getClass().getSimpleName() : title;
        }
        new AlertDialog.Builder(current)
                .setItems(names, (dialog, which) -> bringToFront(current, live.get(which)))
                .show();
    }

    private static void bringToFront(Activity from, Activity target) {
        if (from == target) {
            return;
        }
        Intent intent = new Intent(from, target.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        from.startActivity(intent);
    }

    private synchronized void remove(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        remove(activity);
        stack.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
