// Stand-in for MPAndroidChart 3.1's XAxis: the horizontal axis of a LineChart, drawn below the data.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
