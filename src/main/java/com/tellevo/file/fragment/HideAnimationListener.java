package com.tellevo.file.fragment;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Clears the busy flag on both end and cancel. Only a completed run hides the bucket panel.
 */
public class HideAnimationListener implements Animator.AnimatorListener {
    public final PhotoFragment fragment;

    public HideAnimationListener(final PhotoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
        fragment.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        fragment.isAnimating = false;
        fragment.bucketPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        fragment.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }
}
