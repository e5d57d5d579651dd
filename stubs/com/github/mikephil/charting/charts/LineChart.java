// Stand-in for MPAndroidChart 3.1's LineChart: draws its LineData against an x axis and left/right y axes, with
// fills, circles, grid and legend (touch, zoom and highlight settings are kept but not acted on).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHighlightPerDrag = true, mHighlightPerTap = true, mDragEnabled = true, mScaleEnabled = true,
            mDrawGridBackground, mPinchZoom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLegend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.SQUARE);
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setHighlightPerDragEnabled(boolean v) { mHighlightPerDrag = v; }
    public void setHighlightPerTapEnabled(boolean v) { mHighlightPerTap = v; }
    public void setDragEnabled(boolean v) { mDragEnabled = v; }
    public void setScaleEnabled(boolean v) { mScaleEnabled = v; }
    public void setDrawGridBackground(boolean v) { mDrawGridBackground = v; }
    public void setPinchZoom(boolean v) { mPinchZoom = v; }

    /** {min, max} of the y axis on one side: the set maximum, else the data range (from 0 when all values are positive). */
    private float[] range(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            if (set.getAxisDependency() != axis.getAxisDependency() || set.getEntryCount() == 0) continue;
            min = Math.min(min, set.getYMin());
            max = Math.max(max, set.getYMax());
        }
        if (min > max) { min = 0; max = 1; }
        min = Float.isNaN(axis.axisMinimum()) ? Math.min(0, min) : axis.axisMinimum();
        if (!Float.isNaN(axis.axisMaximum())) max = axis.axisMaximum();
        if (max <= min) max = min + 1;
        return new float[]{min, max};
    }

    @Override
    protected void drawChart(Canvas c) {
        RectF r = new RectF(mViewPortHandler.getContentRect());
        r.left += dp(36);
        r.right -= dp(36);
        r.top += dp(8);
        r.bottom -= dp(40);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        for (ILineDataSet s : mData.getDataSets()) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                xMin = Math.min(xMin, s.getEntryForIndex(i).getX());
                xMax = Math.max(xMax, s.getEntryForIndex(i).getX());
            }
        }
        xMin -= mXAxis.getSpaceMin();
        xMax += mXAxis.getSpaceMin();
        if (xMax <= xMin) xMax = xMin + 1;
        float[] left = range(mAxisLeft), right = range(mAxisRight);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(r, mPaint);
        }
        drawYAxis(c, mAxisLeft, left, r, r.left, Paint.Align.RIGHT);
        drawYAxis(c, mAxisRight, right, r, r.right, Paint.Align.LEFT);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= 5; i++) {
            float xv = xMin + (xMax - xMin) * i / 5f;
            float x = r.left + r.width() * i / 5f;
            if (mXAxis.isDrawGridLinesEnabled()) c.drawLine(x, r.top, x, r.bottom, gridPaint());
            c.drawText(mXAxis.getValueFormatter().getAxisLabel(xv, mXAxis), x, r.bottom + mTextPaint.getTextSize() + dp(2), mTextPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) c.drawLine(r.left, r.bottom, r.right, r.bottom, gridPaint());
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            labels.add(set.getLabel());
            colors.add(set.getColor());
            float[] y = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            int n = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            if (n == 0) continue;
            Path line = new Path();
            float[] px = new float[n], py = new float[n];
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                px[i] = r.left + (e.getX() - xMin) / (xMax - xMin) * r.width();
                py[i] = r.bottom - (e.getY() * mAnimator.getPhaseY() - y[0]) / (y[1] - y[0]) * r.height();
                if (i == 0) line.moveTo(px[i], py[i]);
                else line.lineTo(px[i], py[i]);
            }
            if (set.isDrawFilled()) {
                Path fill = new Path(line);
                fill.lineTo(px[n - 1], r.bottom);
                fill.lineTo(px[0], r.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.fillColor());
                mPaint.setAlpha(set.fillAlpha());
                c.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.lineWidth()));
            c.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                if (set.isDrawCircles()) {
                    mPaint.setColor(set.circleColor());
                    c.drawCircle(px[i], py[i], dp(set.circleRadius()), mPaint);
                    if (set.isDrawCircleHole()) {
                        mPaint.setColor(set.circleHoleColor());
                        c.drawCircle(px[i], py[i], dp(set.circleRadius()) / 2f, mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(set.getValueTextColor(i));
                    c.drawText(set.getValueFormatter().getPointLabel(set.getEntryForIndex(i)), px[i], py[i] - dp(5), mTextPaint);
                }
            }
        }
        drawLegend(c, labels, colors);
    }

    private Paint gridPaint() {
        Paint p = new Paint();
        p.setColor(Color.GRAY);
        p.setStrokeWidth(1f);
        return p;
    }

    private void drawYAxis(Canvas c, YAxis axis, float[] y, RectF r, float x, Paint.Align align) {
        if (!axis.isEnabled()) return;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(align);
        for (int i = 0; i <= 5; i++) {
            float v = y[0] + (y[1] - y[0]) * i / 5f;
            float py = r.bottom - r.height() * i / 5f;
            if (axis.isDrawGridLinesEnabled()) c.drawLine(r.left, py, r.right, py, gridPaint());
            c.drawText(axis.getValueFormatter().getAxisLabel(v, axis), x + (align == Paint.Align.RIGHT ? -dp(4) : dp(4)), py, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) c.drawLine(x, r.top, x, r.bottom, gridPaint());
    }
}
