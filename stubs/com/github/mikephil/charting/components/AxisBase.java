// Stand-in for MPAndroidChart 3.1's AxisBase: label style, grid, range and label formatter of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean enabled = true;
    protected float spaceMin;
    protected float axisMaximum = Float.NaN;
    protected float axisMinimum = Float.NaN;
    protected ValueFormatter valueFormatter;

    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { textSize = size; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public float getSpaceMin() { return spaceMin; }
    public void setSpaceMin(float space) { spaceMin = space; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float axisMaximum() { return axisMaximum; }
    public float axisMinimum() { return axisMinimum; }

    public ValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : new ValueFormatter();
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }
}
