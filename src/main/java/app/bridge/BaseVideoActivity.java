/*
 * Base activity for screens that own a video view of type T. onCreate inflates the layout from
 * getLayoutResId only when it is non-zero, then calls initViews, the hook where a subclass can
 * assign videoView. Pause, resume, release and back presses are forwarded to that view, and each
 * step is skipped while videoView is still null. setupTransparentStatusBar installs
 * WindowInsetsPaddingListener on the decor view, which calls back into applyWindowInsetsPadding.
 */
package app.bridge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;

import com.tellevo.base.RequestActivity2;

import androidx.annotation.Nullable;

import androidx.core.view.ViewCompat;

import xyz.doikki.videoplayer.player.BaseVideoView;

@SuppressLint("Registered")
public abstract class BaseVideoActivity<T extends BaseVideoView> extends RequestActivity2 {
    public T videoView;

    // Drops the top system window inset so content can draw under the status bar.
    public static WindowInsets applyWindowInsetsPadding(View view, WindowInsets windowInsets) {
        WindowInsets onApplyWindowInsets = view.onApplyWindowInsets(windowInsets);
        // Example: applied insets of left 0, top 63, right 0, bottom 126 come back as 0, 0, 0,
        // 126.
        return onApplyWindowInsets.replaceSystemWindowInsets(onApplyWindowInsets.getSystemWindowInsetLeft(), 0, onApplyWindowInsets.getSystemWindowInsetRight(), onApplyWindowInsets.getSystemWindowInsetBottom());
    }

    /**
     * Returns true by default; nothing in this class reads it.
     */
    public boolean useImmersiveMode() {
        return true;
    }

    public View getVideoContainer() {
        return null;
    }

    /**
     * The default of 0 makes onCreate skip setContentView, so a subclass must override this to get
     * a layout.
     */
    public int getLayoutResId() {
        return 0;
    }

    public void initViews() {
    }

    @Override
    public void onBackPressed() {
        T t = this.videoView;
        // The default back handling runs when there is no video view or when the view does not
        // handle the press itself.
        if (t == null || !t.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void setupTransparentStatusBar() {
        View decorView = getWindow().getDecorView();
        decorView.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener(0));
        // The int passed to the listener is ignored; requestApplyInsets starts a new insets pass,
        // so the new listener receives insets.
        ViewCompat.requestApplyInsets(decorView);
        getWindow().setStatusBarColor(getColor(android.R.color.transparent));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        T t = this.videoView;
        if (t != null) {
            // Release runs after the superclass teardown, and the field is not cleared afterward.
            t.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Home finishes the activity, and the item still falls through to the superclass
            // handler, whose result is returned.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        T t = this.videoView;
        if (t != null) {
            t.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        T t = this.videoView;
        if (t != null) {
            t.resume();
        }
    }
}
