/*
 * A CoordinatorLayout behavior that slides a floating action button below the screen when vertical
 * nested scrolling moves content down, and slides it back when the scroll goes up. hide and show
 * run ViewCompat property animations on translationY with a shared interpolator. The hide
 * animation's listener drives the animationLocked flag, which stops onNestedScroll from starting
 * another hide while one is running. A finished hide leaves the button INVISIBLE, and that state
 * is what allows show to run.
 */
package com.tellevo.file.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Written only by the hide animation's listener and by the static setter.
     */
    public boolean animationLocked = false;

    /**
     * This constructor signature is what CoordinatorLayout needs to create the behavior from a
     * layout attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    public static void setAnimationLocked(ScrollAwareFABBehavior behavior, boolean locked) {
        behavior.animationLocked = locked;
    }

    public final void show(FloatingActionButton fab) {
        // Visibility is set before the slide-in, since a finished hide leaves the view INVISIBLE.
        fab.setVisibility(View.VISIBLE);
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(fab);
        // slide up to default position
        animator.translationY(0);
        animator.setInterpolator(interpolator);
        animator.withLayer();
        // Clearing the listener stops the hide listener, which is still attached to the view's
        // animator, from marking the view INVISIBLE when this animation ends.
        animator.setListener(null);
        animator.start();
    }

    public final void hide(final FloatingActionButton fab) {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(fab);
        // move below the bottom edge, bottom margin included
        int shift = fab.getHeight() + getBottomMargin(fab);

        // slide out
        animator.translationY(shift);
        animator.setInterpolator(interpolator);
        animator.withLayer();
        // onAnimationStart sets the lock, while onAnimationCancel and onAnimationEnd clear it. Only onAnimationEnd sets the view to INVISIBLE.
        animator.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationCancel(View view) {
                animationLocked = false;
            }

            @Override
            public void onAnimationEnd(View view) {
                // clear lock
                animationLocked = false;
                // mark as invisible, so the view still receives nested scroll events
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(View view) {
                // lock it
                animationLocked = true;
            }
        });
        animator.start();
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    public final int getBottomMargin(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();

        if (params instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) params).bottomMargin;
        }

        return 0;
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child, final View target,
                               final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        // A positive dyConsumed means the content scrolled down. During a hide animation the
        // button is still VISIBLE, so the lock is what blocks a second hide.
        if (dyConsumed > 0 && !animationLocked && child.getVisibility() == View.VISIBLE) {
            hide(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            show(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                                       final View directTargetChild, final View target, final int nestedScrollAxes) {
        // vertical axis only
        return (nestedScrollAxes == 2);
    }
}
