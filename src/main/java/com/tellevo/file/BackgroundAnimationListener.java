/*
 * Restores a background view to full opacity when an Animation ends; the start and repeat
 * callbacks do nothing.
 */
package com.tellevo.file;

import android.view.View;
import android.view.animation.Animation;

public class BackgroundAnimationListener implements Animation.AnimationListener {
    public final ImageViewActivity activity;
    public final View bgView;

    public BackgroundAnimationListener(ImageViewActivity imageViewActivity, View view) {
        activity = imageViewActivity;
        bgView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Sets alpha to 1 at the end, so the view stays fully visible whatever alpha the animation
        // used.
        bgView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
