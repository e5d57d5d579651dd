// Stand-in for MPAndroidChart 3.1's ILineDataSet: a data set a LineChart draws (see LineDataSet).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
