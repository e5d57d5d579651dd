package app.garvarex

import com.github.mikephil.charting.data.PieData

/**
 * The chart panel's data. Written from its caller (TraverseViewModel, the per-package sizes of
 * Android/data): a summary carries the pie to draw.
 */
object ChartPanel {
    class Summary {
        var pieData: PieData? = null
    }
}
