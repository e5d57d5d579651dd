// Stand-in for MPAndroidChart 3.1's LineDataSet: a series drawn as a line, optionally filled and with point circles.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    Mode mode = Mode.LINEAR;
    float lineWidth = 1f;
    float circleRadius = 4f;
    int circleColor = Color.rgb(140, 234, 255);
    boolean drawCircles = true;
    boolean drawCircleHole = true;
    int circleHoleColor = Color.WHITE;
    boolean drawFilled;
    int fillColor = Color.rgb(140, 234, 255);
    int fillAlpha = 85;
    int highLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setAxisDependency(YAxis.AxisDependency d) { axisDependency = d; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    public void setMode(Mode mode) { this.mode = mode; }
    public void setLineWidth(float w) { lineWidth = w; }
    public void setCircleRadius(float r) { circleRadius = r; }
    public void setCircleColor(int c) { circleColor = c; }
    public void setDrawCircles(boolean v) { drawCircles = v; }
    public void setDrawCircleHole(boolean v) { drawCircleHole = v; }
    public void setCircleHoleColor(int c) { circleHoleColor = c; }
    public void setDrawFilled(boolean v) { drawFilled = v; }
    public void setFillColor(int c) { fillColor = c; }
    public void setFillAlpha(int a) { fillAlpha = a; }
    public void setHighLightColor(int c) { highLightColor = c; }
    public float lineWidth() { return lineWidth; }
    public float circleRadius() { return circleRadius; }
    public int circleColor() { return circleColor; }
    public boolean isDrawCircles() { return drawCircles; }
    public boolean isDrawCircleHole() { return drawCircleHole; }
    public int circleHoleColor() { return circleHoleColor; }
    public boolean isDrawFilled() { return drawFilled; }
    public int fillColor() { return fillColor; }
    public int fillAlpha() { return fillAlpha; }
}
