// Stand-in for MPAndroidChart 3.1's PieDataSet: slices plus where and how their value labels are drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private int valueLineColor = 0xff000000;
    private boolean usingSliceColorAsValueLineColor;
    private float valueLineWidth = 1f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    @Override public float getSliceSpace() { return sliceSpace; }
    public void setSliceSpace(float space) { sliceSpace = space; }
    @Override public ValuePosition getYValuePosition() { return yValuePosition; }
    public void setYValuePosition(ValuePosition p) { yValuePosition = p; }
    @Override public int getValueLineColor() { return valueLineColor; }
    public void setValueLineColor(int color) { valueLineColor = color; }
    @Override public boolean isUsingSliceColorAsValueLineColor() { return usingSliceColorAsValueLineColor; }
    public void setUsingSliceColorAsValueLineColor(boolean v) { usingSliceColorAsValueLineColor = v; }
    @Override public float getValueLineWidth() { return valueLineWidth; }
    public void setValueLineWidth(float w) { valueLineWidth = w; }
    @Override public float getValueLinePart1OffsetPercentage() { return valueLinePart1OffsetPercentage; }
    public void setValueLinePart1OffsetPercentage(float p) { valueLinePart1OffsetPercentage = p; }
    @Override public float getValueLinePart1Length() { return valueLinePart1Length; }
    public void setValueLinePart1Length(float l) { valueLinePart1Length = l; }
    @Override public float getValueLinePart2Length() { return valueLinePart2Length; }
    public void setValueLinePart2Length(float l) { valueLinePart2Length = l; }
}
