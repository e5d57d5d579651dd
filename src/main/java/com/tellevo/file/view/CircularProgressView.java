/*
 * Draws a pie-style progress indicator: a grey filled disc, then a green filled wedge that starts
 * at twelve o'clock and sweeps clockwise in proportion to a 0–100 progress value. The first onDraw
 * creates the paint and starts a ValueAnimator that moves animatedProgress from 0 to progress.
 * onDraw keeps calling invalidate until the drawn value reaches the target, so the wedge grows
 * frame by frame. setProgress resets the drawn value to 0 and, if an animator already exists,
 * replaces it with one aimed at the new target. The size comes from onMeasure.
 */
package com.tellevo.file.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressView extends View {
    public int width;
    public int height;

   public  Paint paint;

    public final int trackColor = 0xFFE1E1E1;

    public  final int progressColor = 0xFF14CC14;

    public int strokeWidth = 9;
    public boolean animationEnabled = true;
    /**
     * Read as a percentage, because the sweep is progress * 0.01 * 360. For example, 25 gives a
     * 90-degree wedge.
     */
    public float progress = 1;
    public float animatedProgress = 0f;

    public RectF oval = new RectF();

    public  boolean useCenter=true;
    public  final int animationDuration = 300;
    public  ValueAnimator animator;
    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the animator's update listener to store each frame's value.
     */
    public  static void setAnimatedProgress(CircularProgressView instance, float p) {
        instance.animatedProgress = p;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        animateProgress();
        // The radius is half the shorter side minus a 20-pixel inset. For example, a 300x200 view
        // gives 100 - 20 = 80.
        int radius = Math.min(width,height)/2 - 20;
        // draw track
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        canvas.drawCircle(width/2 , height/2, radius, paint);
        // draw arc
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        // An angle of -90 degrees points to the top. useCenter is true, so the arc is closed
        // through the centre into a wedge.
        canvas.drawArc(width * 0.5F -radius, height* 0.5F - radius,
                width * 0.5F + radius, height*0.5F + radius, -90.0F,
                (this.animatedProgress * 0.01F) * 360.0F, useCenter, paint);

        // The loop stops once the animator's final value equals progress, which ends the repeated
        // redraws.
        if (animatedProgress != progress) {
            invalidate();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is taken straight from the measure specs, not from the measured dimensions the
        // superclass sets.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The reset makes the wedge regrow from empty. Dropping the old animator lets
        // animateProgress build a new one toward the new target. If no animator exists yet, the
        // next onDraw creates it.
        this.animatedProgress = 0.0F;
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
            this.animateProgress();
        }
        postInvalidate();
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        this.postInvalidate();
    }

    public final void animateProgress() {
        if (animator == null) {
            this.animator = ValueAnimator.ofFloat(0F, this.progress);
            // When animation is disabled, the duration is 0, so the value jumps to the target at
            // once.
            this.animator.setDuration(this.animationEnabled ? this.animationDuration : 0);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CircularProgressView.setAnimatedProgress(CircularProgressView.this, (Float)animation.getAnimatedValue());
                }
            });
            this.animator.setInterpolator(new DecelerateInterpolator());
            this.animator.start();
        }
    }

    /**
     * The paint is created only once. The STROKE style set here is replaced by FILL on every
     * onDraw.
     */
    public final void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    public void setAnimationEnabled(boolean enabled) {
        // Only affects animators created after this call, because the duration is fixed in
        // animateProgress.
        this.animationEnabled = enabled;
    }
}
