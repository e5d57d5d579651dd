// Stand-in for MPAndroidChart 3.1's IDataSet: what chart data and renderers read from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<E extends Entry> {
    int getEntryCount();
    E getEntryForIndex(int index);
    String getLabel();
    int getColor(int index);
    int getValueTextColor(int index);
    float getValueTextSize();
    void setValueTextSize(float size);
    ValueFormatter getValueFormatter();
    void setValueFormatter(ValueFormatter f);
    boolean isDrawValuesEnabled();
    void setDrawValues(boolean enabled);
}
