/*
 * Keeps gesture thresholds read from the platform ViewConfiguration and the display density, and
 * tracks touch velocity. onTouchEvent feeds every event into a VelocityTracker that it obtains on
 * first use. On a move it computes velocity in pixels per second, capped at the maximum fling
 * speed, and logs it; on a cancel it releases the tracker so the next event starts a fresh one.
 * trackTwoPointers records the first two pointers' positions together with their midpoint,
 * distance and angle.
 */
package app.touch;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchHelper {

    public static final String TAG = "TouchHelper";
    public final Handler handler;
    public final TouchListener listener;
    public final float touchSlop;
    public final float doubleTapSlop;
    public final int maxFlingVelocity;
    public final int minFlingVelocity;
    public final int doubleTapTimeout;
    public final float pinchThreshold;
    public final PointF midPoint = new PointF();
    public float x0, y0;
    public float x1, y1;
    public float scale;
    public float distance;
    public float angle;
    public VelocityTracker velocityTracker;

    public TouchHelper(Context context, TouchListener listener, Handler handler) {
        // new Handler() binds to the calling thread's Looper, so without a given handler this must
        // be built on a thread that has one, such as the main thread.
        this.handler = handler != null ? handler : new Handler();
        this.listener = listener;
        ViewConfiguration cfg = ViewConfiguration.get(context);
        this.touchSlop = cfg.getScaledTouchSlop();
        this.doubleTapSlop = cfg.getScaledDoubleTapSlop();
        this.maxFlingVelocity = cfg.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = cfg.getScaledMinimumFlingVelocity();
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        // Two density-independent pixels converted to pixels; for example, density 3.0 gives 6 px.
        this.pinchThreshold = context.getResources().getDisplayMetrics().density * 2.0f;
    }

    public static float angleBetween(float x0, float y0, float x1, float y1) {
        // atan2 of dy and dx, in degrees from -180 to 180; for example, (0,0) to (1,1) gives 45.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    public static float distanceBetween(float x0, float y0, float x1, float y1) {
        // For example, points (0,0) and (3,4) are 5 apart.
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {


        final int points = motionEvent.getPointerCount();
        // Masking drops the pointer-index bits, so multi-touch pointer events match the plain
        // action codes.
        final int actionCode = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();

        // Velocity tracker for calculating fling velocity
        if (velocityTracker == null) {
            // The tracker is reused across events until a cancel releases it.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);

        Log.e(TAG, "actionCode: " + actionCode);
        switch (actionCode) {
            case MotionEvent.ACTION_MOVE:
                // When you want to determine the velocity, call
                // computeCurrentVelocity(). Then call getXVelocity()
                // and getYVelocity() to retrieve the velocity for each pointer ID.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Log velocity of pixels per second
                Log.e(TAG, "onTouchEvent: X:" + velocityTracker.getXVelocity(0) + "    y:" + velocityTracker.getYVelocity(0));
                break;
            case MotionEvent.ACTION_CANCEL:
                // Return a VelocityTracker object back to be re-used by others.
                velocityTracker.clear();
                // A recycled tracker must not be used again, so the field is nulled and the next
                // event obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Always claims the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public final void trackTwoPointers(MotionEvent event) {

        // Needs at least two pointers: with only one, getX(1) fails.
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        // Midpoint halfway between the pointers; for example, (0,0) and (4,2) give (2,1).
        midPoint.set((x0 + x1) / 2, (y0 + y1) / 2);
        distance = distanceBetween(x0, y0, x1, y1);
        angle = angleBetween(x0, y0, x1, y1);
    }
}
