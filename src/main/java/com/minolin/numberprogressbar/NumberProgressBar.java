/*
 * Draws progress either as a horizontal bar with a percentage label placed just after the filled
 * part, or as a ring with the percentage centred inside it. The constructor loads defaults,
 * overrides them from XML attributes, then builds the paints. Each onDraw first runs a layout
 * method (horizontal or circle), which fills the shared rectangles, visibility flags and text
 * position. It then draws the unreached bar, the reached bar and the text in that order. The
 * layout step must run before the draw calls in the same pass, because the draw methods only read
 * what it stored.
 */
package com.minolin.numberprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {

    /**
     * The numberTextVisibility attribute is compared against this value, and any other integer
     * hides the text.
     */
    public static final int VISIBLE = 0;

    /**
     * Any progressBarShape value other than this selects the circle layout.
     */
    public static final int HORIZONTAL = 0;

    /**
     * The setters keep 0 <= progress <= max by ignoring values outside that range.
     */
    public int max;
    public int progress;

    /**
     * In circle mode these heights become stroke widths, and unreachedBarHeight also insets the
     * ring's bounds.
     */
    public float reachedBarHeight;
    public float unreachedBarHeight;

    public float numberTextSize;
    public int numberTextColor;

    public int reachedBarColor;
    public int unreachedBarColor;

    /**
     * The gradient is built only when color2 and color3 are both non-zero; color1 may be zero.
     */
    public int color1;
    public int color2;
    public int color3;
    public int[] gradientColors = null;
    /**
     * These are three stops, one per gradient colour: the first colour at the left edge, the
     * second at 80% of the view width and the third at the right edge.
     */
    public final float[] gradientStops = new float[]{0.0f, 0.8f, 1.0f};
    public LinearGradient gradient;
    public Shader.TileMode gradientTileMode =Shader.TileMode.CLAMP;

    public String suffix = "%";
    public String prefix = "";

    public float reachedBarCorner;
    public float unreachedBarCorner;

    /**
     * Gap in pixels between the end of the reached bar, the text and the start of the unreached
     * bar.
     */
    public float textOffset;

    /**
     * The layout methods recompute the two bar flags on every draw; textVisible is set only from
     * attributes.
     */
    public boolean reachedBarVisible;
    public boolean unreachedBarVisible;
    public boolean textVisible;

    public boolean horizontal;

    public float minWidth;
    public float minHeight;

    public Paint reachedBarPaint;
    public Paint unreachedBarPaint;
    public Paint textPaint;

    /**
     * Reused on every frame. In circle mode reachedRect bounds both arcs and unreachedRect is not
     * used.
     */
    public RectF reachedRect = new RectF();
    public RectF unreachedRect = new RectF();

    /**
     * Written by calculateText and the horizontal layout, then read by drawText.
     */
    public String progressText;
    public float textWidth;
    public float textX;
    public float textBaseline;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before the attribute reads, because each read falls back to the field's current
        // value.
        initDefaults();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar);

        // Max is applied before progress because setProgress rejects values above max. For
        // example, with max=200 and current=150 in XML, the reverse order would check 150 against
        // the default 100 and drop it.
        setMax(typedArray.getInt(R.styleable.NumberProgressBar_maxValue, max));
        setProgress(typedArray.getInt(R.styleable.NumberProgressBar_currentValue, progress));
        minWidth = typedArray.getDimension(R.styleable.NumberProgressBar_minWidth, minWidth);
        minHeight = typedArray.getDimension(R.styleable.NumberProgressBar_minHeight, minHeight);
        reachedBarColor = typedArray.getColor(R.styleable.NumberProgressBar_reachedBarColor, reachedBarColor);
        unreachedBarColor = typedArray.getColor(R.styleable.NumberProgressBar_unreachedBarColor, unreachedBarColor);
        numberTextColor = typedArray.getColor(R.styleable.NumberProgressBar_numberTextColor, numberTextColor);
        color1 = typedArray.getColor(R.styleable.NumberProgressBar_color1, color1);
        color2 = typedArray.getColor(R.styleable.NumberProgressBar_color2, color2);
        color3 = typedArray.getColor(R.styleable.NumberProgressBar_color3, color3);
        if (color2 != 0 && color3 != 0) {
            gradientColors = new int[] {color1, color2, color3};
        }
        reachedBarHeight = typedArray.getDimension(R.styleable.NumberProgressBar_reachedBarHeight, reachedBarHeight);
        unreachedBarHeight = typedArray.getDimension(R.styleable.NumberProgressBar_unreachedBarHeight, unreachedBarHeight);
        numberTextSize = typedArray.getDimension(R.styleable.NumberProgressBar_numberTextSize, numberTextSize);
        numberTextColor = typedArray.getColor(R.styleable.NumberProgressBar_numberTextColor, numberTextColor);
        textOffset = typedArray.getDimension(R.styleable.NumberProgressBar_textOffset, textOffset);
        reachedBarCorner = typedArray.getDimension(R.styleable.NumberProgressBar_reachedBarCorner, reachedBarCorner);
        unreachedBarCorner =
                typedArray.getDimension(R.styleable.NumberProgressBar_unreachedBarCorner, unreachedBarCorner);

        if (typedArray.getInt(R.styleable.NumberProgressBar_numberTextVisibility, VISIBLE) != VISIBLE) {
            textVisible = false;
        }
        if (typedArray.getInt(R.styleable.NumberProgressBar_progressBarShape, HORIZONTAL) != HORIZONTAL) {
            horizontal = false;
        }

        typedArray.recycle();
        // Runs after the attributes are read so the paints get the final colours and text size.
        // Later changes to the colour fields do not reach the paints, since they are set only
        // here.
        initPaints();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Geometry is recomputed on each draw because it depends on the current size and progress.
        if (horizontal) {
            calculateHorizontalRect();
        } else {
            calculateCircleRect();
        }

        // The unreached shape is drawn first so the reached bar or arc lands on top of it.
        if (unreachedBarVisible) {
            drawUnreachedBar(canvas);
        }
        if (reachedBarVisible) {
            drawReachedBar(canvas);
        }
        // Recomputed here because the circle layout does not produce the text.
        if (textVisible) {
            calculateText();
            drawText(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (horizontal) {
            // The width does not include the measured text width; resolveSizeAndState lets the
            // parent's spec override it. With the defaults this gives 24 plus horizontal padding.
            width = (int) Math.max(minWidth, numberTextSize);
            float realHeight = Math.max(minHeight, Math.max(numberTextSize, Math.max(reachedBarHeight, unreachedBarHeight)));
            height = (int) (realHeight);
        } else {
            width = (int) Math.max(minWidth, numberTextSize);
            float realHeight = Math.max(minHeight, numberTextSize);
            height = (int) (realHeight);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                             resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    /**
     * Negative values are ignored. Lowering max below the current progress pulls progress down to
     * max.
     */
    public void setMax(int maxValue) {
        if (maxValue >= 0) {
            max = maxValue;
            if (progress > max) {
                progress = max;
            }
            invalidate();
        }
    }

    /**
     * Out-of-range values are dropped, not clamped, and the redraw is skipped.
     */
    public void setProgress(int progressValue) {
        if (progressValue <= getMax() && progressValue >= 0) {
            progress = progressValue;
            invalidate();
        }
    }

    /**
     * Fits a square of side min(width, height) in the centre and insets it by unreachedBarHeight
     * so the stroke stays inside. For example, at 200x100 with inset 1, left = 100 - 50 + 1 = 51
     * and right = 149. Padding applies only on the shorter axis.
     */
    public final void calculateCircleRect() {
        // Forces the ring on, since the horizontal layout may have hidden it.
        unreachedBarVisible = true;
        if (getWidth() >= getHeight()) {
            reachedRect.left = getWidth() / 2 - getHeight() / 2 + unreachedBarHeight;
            reachedRect.top = getPaddingTop() + unreachedBarHeight;
            reachedRect.right = getWidth() / 2 + getHeight() / 2 - unreachedBarHeight;
            reachedRect.bottom = getHeight() - getPaddingBottom() - unreachedBarHeight;
        } else {
            reachedRect.left = getPaddingLeft() + unreachedBarHeight;
            reachedRect.top = getHeight() / 2 - getWidth() / 2 + unreachedBarHeight;
            reachedRect.right = getWidth() - getPaddingRight() - unreachedBarHeight;
            reachedRect.bottom = getHeight() / 2 + getWidth() / 2 - unreachedBarHeight;
        }
    }

    public final void calculateHorizontalRect() {
        if (textVisible) {
            calculateHorizontalRectWithText();
        } else {
            calculateHorizontalRectNoText();
        }
    }

    public final void calculateHorizontalRectWithText() {
        calculateText();
        // At zero progress there is no reached bar, and the text starts at the left padding.
        if (getProgress() == 0) {
            reachedBarVisible = false;
            textX = getPaddingLeft();
        } else {
            reachedBarVisible = true;
            reachedRect.left = getPaddingLeft();
            reachedRect.top = getHeight() / 2 - reachedBarHeight / 2.0f;
            // Right end = content width * progress / max - textOffset + paddingLeft. For example,
            // width 300, no padding, 50/100 and offset 3 give 147, and the text then starts at
            // 150.
            reachedRect.right =
                    (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress()
                            - textOffset + getPaddingLeft();
            reachedRect.bottom = getHeight() / 2 + reachedBarHeight / 2.0f;
            textX = reachedRect.right + textOffset;
        }
        // Ascent is negative, so this centres the glyphs vertically on the view's midline.
        textBaseline = getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        // Near 100% the text would overflow the right edge, so it is pinned there and the reached
        // bar is shortened to keep the gap.
        if (textX + textWidth >= getWidth() - getPaddingRight()) {
            textX = getWidth() - getPaddingRight() - textWidth;
            reachedRect.right = textX - textOffset;
        }
        float left = textX + textWidth + textOffset;
        // The unreached bar is shown only if some space remains to the right of the text and its
        // gap.
        if (left >= getWidth() - getPaddingRight()) {
            unreachedBarVisible = false;
        } else {
            unreachedBarVisible = true;
            unreachedRect.left = left;
            unreachedRect.top = getHeight() / 2.0f - unreachedBarHeight / 2.0f;
            unreachedRect.right = getWidth() - getPaddingRight();
            unreachedRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
        }
    }

    /**
     * The visibility flags are left unchanged here, and the unreached bar starts exactly where the
     * reached bar ends.
     */
    public final void calculateHorizontalRectNoText() {
        reachedRect.left = getPaddingLeft();
        reachedRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        reachedRect.right =
                (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress()
                        + getPaddingLeft();
        reachedRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;


        unreachedRect.left = reachedRect.right;
        unreachedRect.top = getHeight() / 2.0f - unreachedBarHeight / 2.0f;
        unreachedRect.right = getWidth() - getPaddingRight();
        unreachedRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
    }

    // Also measures the width of the progress text.
    public final void calculateText() {
        // Integer division truncates the percentage: 2 of 3 shows 66. A max of 0 shows 0.
        progressText = prefix + String.format("%d", getMax() == 0 ? 0 : getProgress() * 100 / getMax()) + suffix;
        textWidth = textPaint.measureText(progressText);
    }

    public final void drawReachedBar(Canvas canvas) {
        if (horizontal) {
            if (gradientColors != null) {
                // The gradient is rebuilt on each draw across the full measured width, so at 50%
                // only the first half of the colour range shows.
                gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, gradientColors, gradientStops, gradientTileMode);
                reachedBarPaint.setShader(gradient);
            }
            // In horizontal mode, corners are rounded on the reached bar only when textOffset is
            // positive.
            if (textOffset > 0) {
                canvas.drawRoundRect(reachedRect, reachedBarCorner, reachedBarCorner, reachedBarPaint);
            } else {
                canvas.drawRect(reachedRect, reachedBarPaint);
            }
        } else {
            // Stroke settings are applied on every draw because this paint is shared by both
            // modes.
            reachedBarPaint.setStrokeWidth(reachedBarHeight);
            reachedBarPaint.setStyle(Paint.Style.STROKE);
            // The integer division runs before the float conversion, so the angle is whole
            // degrees: 1 of 7 gives 51. Starting at -90 puts the arc's start at twelve o'clock,
            // sweeping clockwise.
            float sweepAngle = getMax() == 0 ? 0 : getProgress() * 360 / getMax() * 1.0f;
            canvas.drawArc(reachedRect, -90, sweepAngle, false, reachedBarPaint);
        }
    }

    public final void drawText(Canvas canvas) {
        if (horizontal) {
            canvas.drawText(progressText, textX, textBaseline, textPaint);
        } else {
            // The alignment stays on textPaint, and drawing at the view centre then centres the
            // text in the ring.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(progressText, getWidth() / 2.0f, getHeight() / 2.0f
                                                             - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    public final void drawUnreachedBar(Canvas canvas) {
        if (horizontal) {
            // Here the corners are rounded only when textOffset is not positive, the reverse of
            // the reached bar.
            if (textOffset > 0) {
                canvas.drawRect(unreachedRect, unreachedBarPaint);
            } else {
                canvas.drawRoundRect(unreachedRect, unreachedBarCorner, unreachedBarCorner, unreachedBarPaint);
            }
        } else {
            unreachedBarPaint.setStyle(Paint.Style.STROKE);
            unreachedBarPaint.setStrokeWidth(unreachedBarHeight);
            // The full 360-degree track shares reachedRect with the progress arc, so the two
            // overlap exactly.
            canvas.drawArc(reachedRect, -90, 360, false, unreachedBarPaint);
        }
    }

    public final void initPaints() {
        reachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedBarPaint.setColor(reachedBarColor);

        unreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedBarPaint.setColor(unreachedBarColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(numberTextColor);
        textPaint.setTextSize(numberTextSize);
    }

    /**
     * These sizes are raw pixels, the same unit getDimension returns for attribute values.
     */
    public final void initDefaults() {
        max = 100;
        progress = 0;

        reachedBarColor = Color.rgb(0x42, 0x91, 0xF1);
        numberTextColor = Color.rgb(0x42, 0x91, 0xF1);
        unreachedBarColor = Color.rgb(204, 204, 204);

        reachedBarHeight = 1.5f;
        unreachedBarHeight = 1.0f;
        numberTextSize = 10f;

        textOffset = 3f;
        reachedBarVisible = true;
        unreachedBarVisible = true;
        textVisible = true;

        horizontal = true;
        minWidth = 24f;
        minHeight = 24f;
    }
}
