/*
 * Listens for the end of a window animation and, when told to, asks the manager for a snap point
 * and animates the window there from wherever the finished animation left it.
 */
package com.tellevo.file.floatwindow;

import android.animation.Animator;
import android.graphics.Point;

import androidx.annotation.NonNull;

public class DragSnapListener implements Animator.AnimatorListener {
    public final DragListener listener;
    public final boolean checkOnAnimateEnd;

    public DragSnapListener(DragListener dragListener, boolean checkOnAnimateEnd) {
        this.listener = dragListener;
        this.checkOnAnimateEnd = checkOnAnimateEnd;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        // The chained animation is created with false, so snapping happens at most once after a
        // clamp and never loops.
        if (checkOnAnimateEnd) {
            Point snapTo = FloatWindowManager.computeSnap(listener.manager,false);
            if (snapTo != null && listener.manager.snapEnabled) {
                // Start coordinates are reread because the finished animation has already moved
                // the params.
                int winX = listener.manager.params.x;
                int winY = listener.manager.params.y;
                listener.animateWindow(winX, winY, snapTo.x - winX, snapTo.y - winY, false);
            }
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
