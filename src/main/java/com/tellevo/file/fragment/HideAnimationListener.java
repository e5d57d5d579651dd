/*
 * Animator callbacks that keep the owning PhotoFragment's isAnimating flag up while a hide
 * animation runs, and make its bucket panel GONE once the animation finishes normally.
 */
package com.tellevo.file.fragment;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

public class HideAnimationListener implements Animator.AnimatorListener {
    public final PhotoFragment fragment;
    private boolean cancelled;

    public HideAnimationListener(final PhotoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
        cancelled = false;
        fragment.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        fragment.isAnimating = false;
        // Animator calls onAnimationCancel before onAnimationEnd. The flag is reset at each start,
        // so a cancelled hide does not remove the panel.
        if (!cancelled) {
            fragment.bucketPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        cancelled = true;
        fragment.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }
}
