/*
 * Extends the MPAndroidChart PercentFormatter so that pie labels also show each entry's raw value
 * after the percentage.
 */
package app.ui2

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter

class PieChartPercentFormatter : PercentFormatter {
    constructor() : super()
    constructor(pieChart: PieChart?) : super(pieChart)

    override fun getPieLabel(percentageValue: Float, pieEntry: PieEntry?): String {
        return if (pieEntry!=null){
            // Two spaces, then Float's toString: a value of 40f adds "  40.0".
            super.getPieLabel(percentageValue, pieEntry) + "  " + pieEntry.value
        }else{
            super.getPieLabel(percentageValue, pieEntry)
        }
    }
}
