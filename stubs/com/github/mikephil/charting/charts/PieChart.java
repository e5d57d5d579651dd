// Stand-in for MPAndroidChart 3.1's PieChart: draws its PieData as slices around an optional hole, with value
// labels, centre text and legend (no touch highlighting).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawHole = true;
    private boolean mDrawSlicesUnderHole;
    private boolean mDrawRoundedSlices;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private boolean mUsePercentValues;
    private boolean mRotationEnabled = true;
    private float mRotationAngle = 270f;
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];
    private float mRadius;
    private final MPPointF mCenter = new MPPointF(0, 0);
    protected PieChartRenderer mRenderer;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setRenderer(PieChartRenderer renderer) { mRenderer = renderer; }
    public float getHoleRadius() { return mHoleRadiusPercent; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public float getTransparentCircleRadius() { return mTransparentCircleRadiusPercent; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public boolean isDrawSlicesUnderHoleEnabled() { return mDrawSlicesUnderHole; }
    public boolean isDrawRoundedSlicesEnabled() { return mDrawRoundedSlices; }
    public boolean isDrawCenterTextEnabled() { return mDrawCenterText; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public CharSequence getCenterText() { return mCenterText; }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isRotationEnabled() { return mRotationEnabled; }
    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }
    public float getRotationAngle() { return mRotationAngle; }
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    public float[] getDrawAngles() { return mDrawAngles; }
    public float[] getAbsoluteAngles() { return mAbsoluteAngles; }
    public float getRadius() { return mRadius; }

    public MPPointF getCenterCircleBox() {
        return MPPointF.getInstance(mCenter.x, mCenter.y);
    }

    /** Slice angles in degrees, each entry's share of 360. */
    void calcAngles() {
        IPieDataSet set = mData.getDataSet();
        int n = set.getEntryCount();
        float sum = mData.getYValueSum();
        mDrawAngles = new float[n];
        mAbsoluteAngles = new float[n];
        float acc = 0;
        for (int i = 0; i < n; i++) {
            mDrawAngles[i] = sum == 0 ? 0 : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            acc += mDrawAngles[i];
            mAbsoluteAngles[i] = acc;
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcAngles();
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        mCenter.x = r.centerX();
        mCenter.y = r.centerY();
        float radius = Math.min(r.width(), r.height()) / 2f;
        if (mData.getDataSet().getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) radius *= 0.7f;
        mRadius = Math.max(0f, radius);
        mRenderer.drawData(canvas);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        IPieDataSet set = mData.getDataSet();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
        drawLegend(canvas, labels, colors);
    }
}
