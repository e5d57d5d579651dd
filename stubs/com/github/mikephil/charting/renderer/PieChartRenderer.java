// Stand-in for MPAndroidChart 3.1's PieChartRenderer: paints a PieChart's slices, hole, centre text and values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer {
    protected PieChart mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mHolePaint.setColor(Color.WHITE);
    }

    protected float getSliceSpace(IPieDataSet dataSet) {
        return Utils.convertDpToPixel(dataSet.getSliceSpace());
    }

    public void drawData(Canvas c) {
        IPieDataSet set = mChart.getData().getDataSet();
        MPPointF center = mChart.getCenterCircleBox();
        float r = mChart.getRadius();
        RectF box = new RectF(center.x - r, center.y - r, center.x + r, center.y + r);
        float angle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < drawAngles.length; i++) {
            float sweep = drawAngles[i] * mAnimator.getPhaseY();
            mRenderPaint.setColor(set.getColor(i));
            if (sweep > 0) c.drawArc(box, angle, sweep, true, mRenderPaint);
            angle += sweep;
        }
    }

    /** The hole, the translucent ring around it and the centre text. */
    public void drawExtras(Canvas c) {
        if (!mChart.isDrawHoleEnabled()) return;
        MPPointF center = mChart.getCenterCircleBox();
        float r = mChart.getRadius();
        if (mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
            mHolePaint.setColor(Color.WHITE);
            mHolePaint.setAlpha(100);
            c.drawCircle(center.x, center.y, r * mChart.getTransparentCircleRadius() / 100f, mHolePaint);
        }
        mHolePaint.setColor(Color.WHITE);
        c.drawCircle(center.x, center.y, r * mChart.getHoleRadius() / 100f, mHolePaint);
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null && text.length() > 0) {
            mValuePaint.setColor(Color.BLACK);
            mValuePaint.setTextSize(Utils.convertDpToPixel(12f));
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(text.toString(), center.x, center.y + mValuePaint.getTextSize() / 3, mValuePaint);
        }
    }

    /** Value labels: inside at mid-ring, or outside at the end of a two-part value line. */
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        MPPointF center = mChart.getCenterCircleBox();
        float r = mChart.getRadius();
        float sum = data.getYValueSum();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absolute = mChart.getAbsoluteAngles();
        float hole = mChart.isDrawHoleEnabled() ? mChart.getHoleRadius() / 100f : 0f;
        for (IPieDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            for (int i = 0; i < set.getEntryCount() && i < drawAngles.length; i++) {
                PieEntry e = set.getEntryForIndex(i);
                float start = i == 0 ? 0 : absolute[i - 1];
                float mid = (mChart.getRotationAngle() + (start + drawAngles[i] / 2f) * mAnimator.getPhaseY()) * Utils.FDEG2RAD;
                float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
                float value = mChart.isUsePercentValuesEnabled() && sum != 0 ? e.getY() / sum * 100f : e.getY();
                String label = set.getValueFormatter().getPieLabel(value, e);
                mValuePaint.setColor(set.getValueTextColor(i));
                if (!outside) {
                    float d = r * (1 + hole) / 2f;
                    mValuePaint.setTextAlign(Paint.Align.CENTER);
                    c.drawText(label, center.x + d * cos, center.y + d * sin, mValuePaint);
                    continue;
                }
                float d1 = r * set.getValueLinePart1OffsetPercentage() / 100f;
                float d2 = d1 + r * set.getValueLinePart1Length();
                float x1 = center.x + d1 * cos, y1 = center.y + d1 * sin;
                float x2 = center.x + d2 * cos, y2 = center.y + d2 * sin;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * r * set.getValueLinePart2Length();
                int lineColor = set.isUsingSliceColorAsValueLineColor() ? set.getColor(i) : set.getValueLineColor();
                if (lineColor != ColorTemplate.COLOR_NONE) {
                    mRenderPaint.setColor(lineColor);
                    mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getValueLineWidth()));
                    c.drawLine(x1, y1, x2, y2, mRenderPaint);
                    c.drawLine(x2, y2, x3, y2, mRenderPaint);
                }
                mValuePaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                c.drawText(label, x3 + (cos >= 0 ? 4 : -4), y2 + mValuePaint.getTextSize() / 3, mValuePaint);
            }
        }
    }
}
