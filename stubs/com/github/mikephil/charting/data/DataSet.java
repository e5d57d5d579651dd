// Stand-in for MPAndroidChart 3.1's DataSet: entries, label, colours and value text of one series.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> implements IDataSet<E> {
    protected final List<E> mEntries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private List<Integer> valueTextColors = new ArrayList<>();
    private ValueFormatter valueFormatter;
    private float valueTextSize = 13f;
    private boolean drawValues = true;

    public DataSet(List<E> entries, String label) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        valueTextColors.add(Color.BLACK);
    }

    public List<E> getEntries() { return mEntries; }
    @Override public int getEntryCount() { return mEntries.size(); }
    @Override public E getEntryForIndex(int index) { return mEntries.get(index); }
    @Override public String getLabel() { return label; }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { this.colors = colors; }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public int getColor() { return getColor(0); }
    @Override public int getColor(int index) { return colors.get(index % colors.size()); }
    public void setValueTextColors(List<Integer> colors) { valueTextColors = colors; }
    @Override public int getValueTextColor(int index) { return valueTextColors.get(index % valueTextColors.size()); }
    @Override public float getValueTextSize() { return valueTextSize; }
    @Override public void setValueTextSize(float size) { valueTextSize = size; }

    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : new ValueFormatter();
    }

    @Override public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    @Override public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (E e : mEntries) min = Math.min(min, e.getY());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (E e : mEntries) max = Math.max(max, e.getY());
        return max;
    }
}
