/*
 * Watches one view and calls a callback during each pre-draw pass when the view is reported
 * visible. bind clears any earlier tracking and adds an attach listener that registers the
 * pre-draw listener on attach and removes it on detach. notifyIfVisible is the single gate: it
 * skips while unbound or paused, otherwise asks VisibilityState.isVisible with the shared state
 * and passes that same state to the callback. reset undoes bind and empties the state's three
 * rectangles.
 */
package ui.visibility;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * 用于跟踪视图可见性 (View Visibility)
 */
public class ViewVisibilityTracker implements ViewTreeObserver.OnPreDrawListener {
    /**
     * The same instance is passed to every onVisible call.
     */
    public final VisibilityState state = VisibilityState.create();

    public View view;
    public VisibilityCallback callback;
    public View.OnAttachStateChangeListener attachListener;
    public boolean paused;

    @Override
    public boolean onPreDraw() {
        notifyIfVisible();
        // Returning true lets the frame draw; the listener only observes.
        return true;
    }

    /**
     * 重置状态并移除监听器
     */
    public void reset() {
        if (view != null) {
            // Must run before view is set to null, or the old view would keep calling this
            // tracker.
            view.removeOnAttachStateChangeListener(attachListener);

            setListening(view, false);
        }

        state.rect.setEmpty();
        state.parentRect.setEmpty();
        state.localRect.setEmpty();

        this.view = null;
        this.attachListener = null;
        this.callback = null;
        this.paused = false;
    }

    /**
     * 开始跟踪指定视图的可见性
     *
     * @param view          跟踪的视图
     * @param callback      可见性回调
     */
    public void bind(@NonNull View view, @NonNull VisibilityCallback callback) {
        // Rebinding first detaches from the previous view, so one tracker never listens to two
        // views.
        reset();

        this.view = view;
        this.callback = callback;

        // 跟踪视图附加状态变化
        view.addOnAttachStateChangeListener(attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                setListening(v, true);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                setListening(v, false);
            }
        });

        // 按当前附加状态设置监听
        setListening(view, isViewAttached(view));

        // Before its first layout the view's bounds are not set, so the first check waits for a
        // pre-draw pass.
        if (isViewLaidOut(view)) {
            notifyIfVisible();
        }
    }

    /**
     * 为指定跟踪器设置状态，更新 PreDraw 监听器
     */
    public static void applyListening(ViewVisibilityTracker tracker, View view, boolean isListening) {
        tracker.setListening(view, isListening);
    }

    /**
     * 设置状态，更新 PreDraw 监听器
     */
    public final void setListening(View view, boolean isListening) {
        // Removing before adding keeps at most one registration, so repeated attach events or true
        // calls add no duplicates.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (isListening) {
            view.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    /**
     * 检测当前视图是否已附加到窗口
     */
    public static boolean isViewAttached(View view) {
        return view.isAttachedToWindow();
    }

    /**
     * 检测当前视图是否已测绘布局
     */
    public static boolean isViewLaidOut(View view) {
        return view.isLaidOut();
    }

    /**
     * 设置是否暂停
     *
     * @param paused 是否暂停
     */
    public void setPaused(boolean paused) {
        // An unchanged value returns early; unpausing triggers an immediate check, while pausing
        // makes that check return at once.
        if (this.paused == paused) {
            return;
        }

        this.paused = paused;

        notifyIfVisible();
    }

    /**
     * 尝试通知可见性事件
     */
    public final void notifyIfVisible() {
        // Covers a tracker that was never bound or has been reset.
        if (view == null || callback == null || paused) {
            return;
        }

        if (VisibilityState.isVisible(state, view)) {
            callback.onVisible(state);
        }
    }

    /**
     * 可见性状态回调
     */
    public interface VisibilityCallback {
        /**
         * 当前视图可见
         *
         * @param state 可见性状态
         */
        void onVisible(@NonNull VisibilityState state);
    }
}
