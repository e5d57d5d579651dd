/*
 * Wraps Glide's static entry points so that callers receive request managers typed as
 * TypedRequestManager. Each getRequestManager overload forwards to the matching Glide.with
 * overload and casts the result. That cast succeeds only when Glide builds its managers as
 * TypedRequestManager; otherwise it throws ClassCastException. The other methods pass straight
 * through to Glide's process-wide setup, cache-folder and teardown calls, and keep those calls'
 * test-only markers.
 */
package app.glide.fetch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static entry points that hand out {@link TypedRequestManager}s instead of plain request managers.
 */
public final class GlideFacade {

    /**
     * Reset, hardware bitmap and init calls all act on Glide's single process-wide instance, not on
     * one per context.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void resetGlide() {
        // Glide.tearDown drops the shared instance, so the next getGlide or getRequestManager call
        // works against a newly built one.
        Glide.tearDown();
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Cache folder under the default disk cache name.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Uses the fixed folder name image_manager_disk_cache; getCacheDir below takes any other
        // name. Either result may be null, as the annotation allows.
        return Glide.getPhotoCacheDir(context,
                "image_manager_disk_cache");
    }

    @Nullable
    public static File getCacheDir(@NonNull Context context, @NonNull String
            cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(
            @NonNull Context context,
            @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide(Glide glide) {
        // The given instance goes to Glide.init, which is the same process-wide setup path that
        // init(Context, GlideBuilder) uses.
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static boolean isInitialized() {
        return Glide.isInitialized();
    }

    @Deprecated
    @NonNull
    public static TypedRequestManager getRequestManager(
            @NonNull Activity activity) {
        // The two deprecated overloads take the platform Activity and Fragment, and the androidx
        // Fragment and FragmentActivity overloads below are the non-deprecated forms. All six
        // overloads fail at the cast if Glide returns a plain RequestManager.
        return (TypedRequestManager) Glide.with(activity);
    }

    @Deprecated
    @NonNull
    public static TypedRequestManager getRequestManager(
            @NonNull Fragment fragment) {
        return (TypedRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static TypedRequestManager getRequestManager(
            @NonNull Context context) {
        return (TypedRequestManager) Glide.with(context);
    }

    @NonNull
    public static TypedRequestManager getRequestManager(
            @NonNull View view) {
        return (TypedRequestManager) Glide.with(view);
    }

    @NonNull
    public static TypedRequestManager getRequestManager(
            @NonNull androidx.fragment.app.Fragment fragment) {
        return (TypedRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static TypedRequestManager getRequestManager(
            @NonNull FragmentActivity activity) {
        return (TypedRequestManager) Glide.with(activity);
    }
}
