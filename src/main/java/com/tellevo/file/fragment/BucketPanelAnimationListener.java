/*
 * Marks the owning PhotoFragment as animating while an Animator runs and swaps its bucket panel
 * background: it is cleared at the start and set to the translucent colour at the end.
 */
package com.tellevo.file.fragment;

import android.animation.Animator;

import com.tellevo.file.R;

import androidx.annotation.NonNull;

public class BucketPanelAnimationListener implements Animator.AnimatorListener {
    public final PhotoFragment fragment;

    public BucketPanelAnimationListener(final PhotoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        fragment.isAnimating = true;
        fragment.bucketPanel.setBackground(null);
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the flag and the background are
        // restored either way.
        fragment.isAnimating = false;
        fragment.bucketPanel.setBackgroundColor(fragment.getResources().getColor(R.color.translucent));
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
