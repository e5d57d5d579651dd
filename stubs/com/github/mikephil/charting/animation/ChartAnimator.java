// Stand-in for MPAndroidChart 3.1's ChartAnimator: x/y drawing phases from 0 to 1, redrawing the chart as they run.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;
import android.view.View;

public class ChartAnimator {
    private final View chart;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(View chart) {
        this.chart = chart;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void animateXY(int durationX, int durationY) {
        start(durationX, true);
        start(durationY, false);
    }

    public void animateX(int duration) {
        start(duration, true);
    }

    public void animateY(int duration) {
        start(duration, false);
    }

    private void start(int duration, boolean x) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.addUpdateListener(v -> {
            if (x) mPhaseX = (float) v.getAnimatedValue();
            else mPhaseY = (float) v.getAnimatedValue();
            chart.postInvalidate();
        });
        a.start();
    }
}
