/*
 * Moves a floating window with drag offsets and, on release, animates it either to a snap point
 * from the manager or back inside the screen bounds. The window position lives in the manager's
 * shared layout params, which every method here edits in place. A release with a clamp correction
 * can chain a second animation to a snap point through DragSnapListener once the first one ends.
 */
package com.tellevo.file.floatwindow;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.MotionEvent;

import service.ActionState;

import cn.talbetor.common.VersionUtils;

public class DragListener implements FakeVideoView.TouchHandler {
    public final FloatWindowManager manager;
    public DragListener(FloatWindowManager manager){
        this.manager=manager;

    }

    @Override
    public void onMove(float offsetX, float offsetY) {
        // Compound assignment truncates the float sum back to int, so x=100 with offsetX=2.7
        // becomes 102.
        FloatWindowManager.getParams(manager).x += offsetX;
        manager.params.y += offsetY;
        // resolveSnap(true) runs during a drag only when an ActionState instance exists, it is
        // recording, and snapping is on.
        if(ActionState.getInstance7()!=null && ActionState.getInstance7().recording && manager.snapEnabled)
        manager.resolveSnap(true);
        // With snapping off, the params still change but the window is not repositioned here.
        if (manager.snapEnabled)
            manager.windowManager.updateViewLayout(manager.floatView.view, manager.params);
    }

    @Override
    public boolean onHandleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void onRelease() {
        // Start position is read before any animation, because the animators add their animated
        // deltas to these fixed values.
        int winX = FloatWindowManager.getParams(manager).x;
        int winY = manager.params.y;

        int dx = getClampDx();
        int dy = getClampDy();
        // A snap point wins over clamping; only the clamp animation passes true, so its end
        // listener may snap afterwards.
        Point snapTo = manager.resolveSnap(false);
        if (snapTo != null && manager.snapEnabled) {
            animateWindow(winX, winY, snapTo.x - winX, snapTo.y - winY, false);
        } else if (dx != 0 || dy != 0) {
            animateWindow(winX, winY, dx, dy, true);
        }
    }
    public static void animateXUpdate(DragListener dragListener, int winX, ValueAnimator animation) {
        dragListener.onXAnimationUpdate(winX, animation);
    }
    public static void animateYUpdate(DragListener dragListener, int winY, ValueAnimator animation) {
        dragListener.onYAnimationUpdate(winY, animation);
    }
    public static void animateWindowBy(DragListener dragListener, int winX, int winY, int dx, int dy, boolean checkOnAnimateEnd) {
        dragListener.animateWindow(winX, winY, dx, dy, checkOnAnimateEnd);
    }
    public final void animateWindow(int winX, int winY, int dx, int dy, final boolean checkOnAnimateEnd) {
        // A zero move starts no AnimatorSet, so DragSnapListener never runs and no chained snap
        // follows.
        if (dx == 0 && dy == 0) return;
        // Each axis goes from 0 to its delta over 300 ms; the update listeners add the current
        // value to the captured start.
        ValueAnimator animX = ValueAnimator.ofInt(0, dx).setDuration(300);
        animX.addUpdateListener(animation -> DragListener.animateXUpdate(DragListener.this, winX, animation));
        ValueAnimator animY = ValueAnimator.ofInt(0, dy).setDuration(300);
        animY.addUpdateListener(animation -> DragListener.animateYUpdate(DragListener.this, winY, animation));
        AnimatorSet animator = new AnimatorSet();
        // play().with() starts both axes together, so X and Y arrive at the same time.
        animator.play(animX).with(animY);
        animator.addListener(new DragSnapListener(this, checkOnAnimateEnd));
        animator.start();
    }

    /**
     * Example: screen width 1080 and view width 200 give maxX 880; x=950 returns -70, x=-30
     * returns 30, and 0..880 returns 0.
     */
    public final int getClampDx() {
        int maxX = FloatWindowManager.getScreenSize(manager).x - manager.floatView.view.getWidth();
        int x = manager.params.x;
        if (x > maxX) return maxX - x;
        if (x < 0) return -x;
        return 0;
    }

    /**
     * Both branches clamp to [minY, maxY]; when VersionUtils.isAtLeastApi() is false, maxY also
     * subtracts bottomInset, e.g. 1920-300-100=1520, so y=1600 returns -80.
     */
    public final int getClampDy() {
        int maxY;
        if (VersionUtils.isAtLeastApi()) {
            maxY = FloatWindowManager.getScreenSize(manager).y - manager.floatView.view.getHeight();
            int y = manager.params.y;
            if (y > maxY) return maxY - y;
            if (y < manager.minY) return manager.minY - y;
            return 0;
        } else {
            maxY = FloatWindowManager.getScreenSize(manager).y - manager.floatView.view.getHeight() - manager.bottomInset;
            int y = manager.params.y;
            if (y > maxY) return maxY - y;
            if (y < manager.minY) return manager.minY - y;
            return 0;
        }
    }

    /**
     * Only the params change here; the X value reaches the screen through the updateViewLayout
     * call in the Y update, which still fires even when dy is 0.
     */
    public final void onXAnimationUpdate(int winX, ValueAnimator animation) {
        FloatWindowManager.getParams(manager).x = winX + (int) animation.getAnimatedValue();
    }

    public final void onYAnimationUpdate(int winY, ValueAnimator animation) {
        FloatWindowManager.getParams(manager).y = winY + (int) animation.getAnimatedValue();
        if (manager.snapEnabled)
            manager.windowManager.updateViewLayout(manager.floatView.view, manager.params);
    }
}
