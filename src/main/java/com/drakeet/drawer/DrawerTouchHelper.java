/*
 * Decides when a horizontal touch gesture should be taken from child views and turns it into
 * drawer open or close requests. The host passes events to onInterceptTouchEvent first. It records
 * the down point and claims the gesture once horizontal travel passes the touch slop, beats
 * vertical travel, and a drawer may open on that side, unless a visible child under the finger can
 * scroll that way. onTouchEvent then reports drag distance through DrawerCallback, tracks
 * velocity, and on up or cancel chooses open or close before resetting the per-gesture fields both
 * methods share.
 */
package com.drakeet.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Touch handling that lets a drawer be dragged open from either side.
 */
public class DrawerTouchHelper {

    public final int touchSlop;
    /**
     * Extra 8dp that onTouchEvent needs before a drag starts; it is also subtracted from the
     * distance passed to onDrag, so reported distance starts near zero.
     */
    public final int dragThreshold;
    /**
     * Compared with velocity in pixels per second, so this is 150dp per second.
     */
    public final int minFlingVelocity;
    /**
     * Without a fast enough fling, the drawer opens on release only if the drag went past 80dp.
     */
    public final int minSettleDistance;
    @NonNull public final Context context;
    @NonNull public final DrawerCallback callback;
    public float downX, downY;
    public float lastX;
    /**
     * 0 while no side is chosen, otherwise Gravity.LEFT or Gravity.RIGHT, fixed by the first drag
     * direction of the gesture.
     */
    public int dragState = 0;

    public boolean isDragging = false;
    public boolean settleOpen = false;
    @Nullable public VelocityTracker velocityTracker = null;


    public DrawerTouchHelper(@NonNull Context context, @NonNull DrawerCallback callback) {
        this.context = context;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        dragThreshold = dpToPx(8);
        minSettleDistance = dpToPx(80);
        minFlingVelocity = dpToPx(150);
    }


    /**
     * @param v        The View to check
     * @param checkV   True if the contents of v should also be checked,
     *                 false - only check v itself
     * @param dx       The delta distance on the X-axis
     * @param x        X coordinate of the touch point relative to v
     * @param y        Y coordinate of the touch point relative to v
     */
    public final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Checks children from last to first, skipping invisible ones and any that do not contain
        // the point after the parent's scroll offset is added. Each hit child is checked
        // recursively in its own coordinates with checkV true, so every scrollable descendant
        // counts.
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (x + scrollX >= child.getLeft()
                    && x + scrollX < child.getRight()
                    && y + scrollY >= child.getTop()
                    && y + scrollY < child.getBottom()
                    && canScroll(child,
                                 true,
                                 dx,
                                 x + scrollX - child.getLeft(),
                                 y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // A positive dx, meaning the finger moved right, asks whether v can scroll toward its
        // left.
        return checkV && v.canScrollHorizontally(-dx);
    }


    public final int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 80dp at density 2.625 gives 210.
        return (int) (dp * density + 0.5f);
    }


    /**
     * Judges whether dragging in the direction of the given delta is allowed.
     */
    @SuppressLint("RtlHardcoded")
    public final boolean isDragAllowed(float dx){
        // A rightward drag pulls the left drawer and a leftward drag pulls the right drawer. A
        // zero dx allows neither.
        return (dx > 0 && callback.canOpenDrawer(Gravity.LEFT))
               || (dx < 0 && callback.canOpenDrawer(Gravity.RIGHT));
    }


    @SuppressLint("RtlHardcoded")
    public final boolean isAnyDrawerOpen() {
        return callback.isDrawerOpen(Gravity.LEFT) || callback.isDrawerOpen(Gravity.RIGHT);
    }


    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = x - downX;
                // dx is total travel since down. dxInt is travel since the last move that was not
                // left to a child, so a child that can scroll keeps the delta growing.
                final int dxInt = (int) (x - lastX);
                View mainContent = callback.getDrawerMainContainer();
                if (canScroll(mainContent, false, dxInt, (int) x, (int) y)) {
                    return false;
                }
                lastX = x;
                // With a slop of 16, moving 20 right and 5 down is claimed if the left drawer may
                // open.
                return Math.abs(dx) > touchSlop
                       && Math.abs(dx) > Math.abs(y - downY)
                       && isDragAllowed(dx);
        }
        return false;
    }


    @SuppressLint("RtlHardcoded")
    public boolean onTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        boolean caught = true;
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final float dx = x - downX;
                // Moves are not consumed while either drawer is already open.
                if (isAnyDrawerOpen()) {
                    return false;
                }
                if (!isDragAllowed(dx)) {
                    return false;
                }
                final float adx = Math.abs(dx);
                // Once dragging starts, tracking continues even if the finger moves back under the
                // threshold.
                if (adx > dragThreshold || isDragging) {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(ev);
                    boolean previouslyDragging = isDragging;
                    isDragging = true;
                    // Recomputed on every move from the current distance, so the last move decides
                    // unless a fling overrides it.
                    settleOpen = adx > minSettleDistance;
                    if (dragState == 0) {
                        dragState = dx > 0 ? Gravity.LEFT : Gravity.RIGHT;
                    } else {
                        // Crossing back past the down point moves the origin to here and leaves
                        // the move unconsumed, while dragState stays the same.
                        if ((dragState == Gravity.LEFT && dx < 0)
                            || (dragState == Gravity.RIGHT && dx > 0)) {
                            downX = x;
                            return false;
                        }
                    }
                    // With dragThreshold 21 and adx 121, onDrag receives 100.
                    callback.onDrag(dragState, adx - dragThreshold);
                    if (!previouslyDragging) {
                        callback.onDragStart();
                    }
                }
                return isDragging;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        float xVelocity = velocityTracker.getXVelocity();
                        // For the left drawer, a rightward fling opens it. For the right drawer, a
                        // rightward fling closes it. A fling of 800 px/s on the left drawer opens
                        // it whatever the distance.
                        final boolean invertSettleOpen = dragState == Gravity.LEFT;
                        if (xVelocity > minFlingVelocity) {
                            settleOpen = invertSettleOpen;
                        } else if (xVelocity < -minFlingVelocity) {
                            settleOpen = !invertSettleOpen;
                        }
                    }
                    if (settleOpen) {
                        callback.openDrawer(dragState);
                    } else {
                        callback.closeDrawer(dragState);
                    }
                }
                // Resets on every up or cancel, even when no drag happened, so the next gesture
                // starts clean.
                settleOpen = false;
                isDragging = false;
                dragState = 0;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
        }
        // caught stays true, so ACTION_DOWN and other actions are reported as consumed.
        return caught;
    }


    /**
     * Gravity arguments are Gravity.LEFT or Gravity.RIGHT. openDrawer and closeDrawer receive the
     * dragState the drag settled on.
     */
    public interface DrawerCallback {
        boolean canOpenDrawer(int gravity);

        boolean isDrawerOpen(int gravity);

        @NonNull View getDrawerMainContainer();

        void onDragStart();

        void onDrag(int gravity, float dist);

        void openDrawer(int dragState);

        void closeDrawer(int dragState);
    }


}
