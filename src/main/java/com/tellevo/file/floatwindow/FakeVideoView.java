/*
 * A LinearLayout that takes every touch away from its children and turns drags into movement
 * deltas for a TouchHandler. An optional gesture detector sees each event first. On each
 * ACTION_DOWN the view asks a weakly held OverlayView which region the raw screen point falls in.
 * Regions 0 to 3 send the event to onHandleTouch. Otherwise a down records the raw point in static
 * fields, each move reports the change since the last event, and an up clears the region and calls
 * onRelease.
 */
package com.tellevo.file.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tellevo.uilib.overlay.OverlayView;

import java.lang.ref.WeakReference;

import androidx.core.view.GestureDetectorCompat;

public class FakeVideoView extends LinearLayout {
    public GestureDetectorCompat gestureDetector;
    public TouchHandler touchHandler;
    /**
     * Static, so every instance shares the last raw screen position of a drag; each move event
     * overwrites it.
     */
    public static float lastTouchX;
    public static float lastTouchY;
    /**
     * Only values 0 to 3 divert events away from the drag logic; the value is recomputed on every
     * down while an overlay reference is set.
     */
    public int dragRegion = -1; // 当前拖拽区域
    public WeakReference<OverlayView> overlayRef;
    public GestureDetector.OnGestureListener gestureListener;
    public GestureDetector.OnDoubleTapListener doubleTapListener;

    public FakeVideoView(Context context) {
        this(context, null);
    }

    public FakeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's onTouchEvent, so child views never
        // receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            // The detector's own return value is ignored, so it only observes events and never
            // decides what this method returns.
            gestureDetector.onTouchEvent(event);
        }
        if (overlayRef != null) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    OverlayView overlayView = overlayRef.get();
                    if (overlayView != null) {
                        float x = event.getRawX();
                        float y = event.getRawY();
                        // Raw coordinates are screen positions, not positions inside this view.
                        dragRegion = overlayView.getTouchRegion(x, y);
                    }
                    break;
            }
        }
        // While the down landed in region 0 to 3, every later event of that gesture goes to
        // onHandleTouch, and its result becomes this method's result.
        if (dragRegion >= 0 && dragRegion <= 3) {
            if (touchHandler != null) {
                return touchHandler.onHandleTouch(event);
            }
        }
        switch (event.getAction()) {
            // Returning true on the down is what keeps move and up events arriving at this view.
            case MotionEvent.ACTION_DOWN: {
                // 记录初始点击位置
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // 获取滑动位移
                float dx = event.getRawX() - lastTouchX;
                float dy = event.getRawY() - lastTouchY;
                // 更新初始点击坐标
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                // 通知onMove事件
                if (touchHandler != null) {
                    touchHandler.onMove(dx, dy);
                }
                return true;
            }
            // After onRelease this case falls through to return false.
            case MotionEvent.ACTION_UP: {
                //reset
                dragRegion = -1;
                // 通知onUp事件
                if (touchHandler != null) {
                    touchHandler.onRelease();
                }
            }
        }
        return false;
    }

    public void setOnTouchHandler(TouchHandler handler) {
        touchHandler = handler;
    }

    public void setOverview(OverlayView overview) {
        // A weak reference does not keep the overlay alive; once it is collected, the lookup on
        // down is skipped and dragRegion keeps its previous value.
        overlayRef = new WeakReference<>(overview);
    }

    public interface TouchHandler {
        void onMove(float dx, float dy);
        boolean onHandleTouch(MotionEvent event);
        void onRelease();
    }

    /**
     * A detector is built only when gestureListener is non-null; passing null leaves any earlier
     * detector in place.
     */
    public void setGestureListeners(GestureDetector.OnGestureListener gestureListener, GestureDetector.OnDoubleTapListener doubleTapListener) {
        this.gestureListener = gestureListener;
        this.doubleTapListener = doubleTapListener;
        if (gestureListener != null) {
            gestureDetector = new GestureDetectorCompat(getContext(), this.gestureListener, null);
            if (this.doubleTapListener != null) {
                gestureDetector.setOnDoubleTapListener(this.doubleTapListener);
            }
        }
    }
}
