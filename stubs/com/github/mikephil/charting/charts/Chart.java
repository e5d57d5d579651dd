// Stand-in for MPAndroidChart 3.1's Chart: a View holding chart data, description, legend, offsets and animator.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected String mNoDataText = "No chart data available.";
    protected final ChartAnimator mAnimator = new ChartAnimator(this);
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    protected boolean mTouchEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() { return mData; }
    public void setDescription(Description d) { mDescription = d; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public float getDragDecelerationFrictionCoef() { return mDragDecelerationFrictionCoef; }
    public void setDragDecelerationFrictionCoef(float c) { mDragDecelerationFrictionCoef = Math.max(0f, Math.min(c, 0.999f)); }
    public void setExtraRightOffset(float dp) { mExtraRight = dp; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    public void animateX(int ms) { mAnimator.animateX(ms); }
    public void animateY(int ms) { mAnimator.animateY(ms); }
    public void animateXY(int msX, int msY) { mAnimator.animateXY(msX, msY); }

    protected float dp(float v) {
        return Utils.convertDpToPixel(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        mViewPortHandler.restrainViewPort(getPaddingLeft() + dp(mExtraLeft), getPaddingTop() + dp(mExtraTop),
                getWidth() - getPaddingRight() - dp(mExtraRight), getHeight() - getPaddingBottom() - dp(mExtraBottom));
        drawChart(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(8));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5), mTextPaint);
        }
    }

    protected abstract void drawChart(Canvas canvas);

    /** Draws the legend entries (label and colour) at the legend's alignment, in a row or a column. */
    protected void drawLegend(Canvas c, List<String> labels, List<Integer> colors) {
        Legend l = mLegend;
        if (!l.isEnabled() || labels.isEmpty()) return;
        Paint p = mTextPaint;
        p.setTextSize(dp(l.getTextSize()));
        p.setTextAlign(Paint.Align.LEFT);
        float form = dp(8), gap = dp(l.getXEntrySpace()), line = p.getTextSize() + dp(l.getYEntrySpace()) + dp(2);
        boolean vertical = l.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float total = 0, widest = 0;
        for (String s : labels) {
            float w = form + dp(4) + p.measureText(s == null ? "" : s);
            total += w + gap;
            widest = Math.max(widest, w);
        }
        float blockW = vertical ? widest : total, blockH = vertical ? line * labels.size() : line;
        float x = l.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? dp(5)
                : l.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - blockW - dp(5) : (getWidth() - blockW) / 2;
        float y = l.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? dp(l.getYOffset())
                : l.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? getHeight() - blockH - dp(l.getYOffset()) : (getHeight() - blockH) / 2;
        Paint fp = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < labels.size(); i++) {
            String s = labels.get(i) == null ? "" : labels.get(i);
            fp.setColor(colors.get(i));
            float mid = y + line / 2;
            if (l.getForm() == Legend.LegendForm.LINE) {
                fp.setStrokeWidth(dp(3));
                c.drawLine(x, mid, x + form, mid, fp);
            } else if (l.getForm() == Legend.LegendForm.CIRCLE) {
                c.drawCircle(x + form / 2, mid, form / 2, fp);
            } else if (l.getForm() != Legend.LegendForm.NONE && l.getForm() != Legend.LegendForm.EMPTY) {
                c.drawRect(x, mid - form / 2, x + form, mid + form / 2, fp);
            }
            p.setColor(l.getTextColor());
            c.drawText(s, x + form + dp(4), mid + p.getTextSize() / 3, p);
            if (vertical) y += line;
            else x += form + dp(4) + p.measureText(s) + gap;
        }
    }
}
