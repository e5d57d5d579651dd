/*
 * Turns the result of a folder walk into a size summary and a pie chart of per-folder shares. When
 * the walk ends, onWalkFinished reports basePath to the optional listener and shows the total
 * size. It then totals the bytes under basePath/<title>/ for each record from
 * CleanerFragment.itemRecords(). Folders of at least 1.2% of the total become slices, any
 * remainder becomes a gray Other slice, and the finished PieData is handed to updateChart. Both
 * view updates run on the UI thread through the fragment's activity, so they are skipped while the
 * fragment has no activity.
 */
package app.ui2

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.copy.FileUtil2
import app.usage.PieValueLineRenderer
import app.util.ArrayPicker
import app.garvarex.PieValueDescComparator
import app.garvarex.ScanViewModel
import cn.talbetor.common.FastVisit
import cn.talbetor.common.FileUtil
import com.tellevo.file.R
import com.tellevo.file.vFISHv
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Receives the result of the Android/data and obb walk, sums the size of each known folder
 * and shows the shares in a pie chart.
 */
class ObbWalkListener(
    private val pathIdListener: ScanViewModel.PathIdListener?,
    private val basePath: String,
    private val fragment: CleanerFragment,
    private val useDirFiles: Ref.BooleanRef,
    private val context: vFISHv,
    private val chart: PieChart,
    private val sizeView: TextView
) : FastVisit.WalkListener {

    override fun onWalkFinished(
        files: List<File>, dirFileMap: Map<String, List<File>>,
        dirList: List<String>, dirList2: List<String>,
        dirEmpty: List<String>, totalSize: Long, lastModified: Long, used: Long
    ) {
        pathIdListener?.onIdReceived(basePath)
        System.currentTimeMillis()
        // The size text is set even when no chart is built below.
        fragment.activity?.runOnUiThread {
            formatSizeText(totalSize, fragment, sizeView)
        }
        val itemList = CleanerFragment.itemRecords()
        // With no records, or a total of zero, the chart is left as it was. The total check also
        // keeps the percentage division below from dividing by zero.
        if (itemList.isNotEmpty() && totalSize > 0) {
            // All three maps are keyed by record title, so records that share a title collapse
            // into the last one.
            val pathMap = HashMap<String?, String?>()
            val sizeMap = HashMap<String?, Long>()
            val idxMap = HashMap<String?, String?>()

            for (i in itemList.indices) {
                val item = itemList[i]
                val t = item.title
                idxMap[t] = item.path
                // The trailing slash keeps prefix matching exact: for basePath /d and titles a and
                // ab, the file /d/ab/x starts with /d/ab/ but not with /d/a/.
                val s = "${basePath}/$t/"
                pathMap[t] = s
                sizeMap[t] = 0
            }

            // Directory mode needs a directory key that equals basePath/<title>/ character for
            // character. The size is the sum of that directory's file lengths, and it replaces the
            // title's size rather than adding to it.
            if (useDirFiles.element && dirFileMap.isNotEmpty()) {
                for (dirEntry in dirFileMap) {
                    val key = dirEntry.key
                    for (e in pathMap) {
                        val titleKey = e.key
                        if (key == e.value && sizeMap[titleKey] != null) {
                            sizeMap[titleKey] = dirEntry.value.sumOf { s -> s.length() }
                        }
                    }
                }
            } else {
                // File mode adds each file's length to every title whose folder path is a prefix
                // of the file's absolute path.
                for (f in files) {
                    val keys = pathMap.keys
                    for (k in keys) {
                        val s = pathMap[k]
                        if (s != null && f.absolutePath.startsWith(s) && sizeMap[k] != null) {
                            sizeMap[k] = sizeMap[k]!! + f.length()
                        }
                    }
                }
            }

            val entries = ArrayList<PieEntry>()
            val colors = ArrayList<Int>()
            // Starts at the full total and loses the bytes of each kept slice, leaving the share
            // that is drawn as Other.
            var other = totalSize

            for (k in sizeMap) {
                // Example: with totalSize 1000, a folder of 10 bytes gives 1.0, which is dropped
                // and stays inside Other; a folder of 50 bytes gives 5.0 and becomes a slice.
                val pct = k.value * 100f / totalSize
                if (pct < 1.2) continue
                other -= k.value
                // The slice label is the record's path field, while the map key is its title.
                val title = "" + idxMap[k.key]
                entries.add(PieEntry(pct, title))
            }
            // Sorting happens before colors are assigned, so firstColors follow the sorted slice
            // order.
            if (entries.size > 1) {
                entries.sortWith(PieValueDescComparator())
            }
            var colorInput: Int
            var idx = 0
            for (entry in entries) {
                // The first entries take fragment.firstColors in order. Entries beyond that take a
                // value picked from CleanerFragment.moreColors.
                colorInput = if (idx < fragment.firstColors.size) {
                    fragment.firstColors[idx]
                } else {
                    ArrayPicker.pick(CleanerFragment.moreColors)
                }
                colors.add(colorInput)
                idx++
            }
            // Other is added after the color loop, so it is always the last slice and always gray.
            // Example: a total of 1000 with kept slices of 500 and 300 leaves 200, drawn as 20%.
            if (other > 0) {
                entries.add(PieEntry(100f * other / totalSize, "Other"))
                colorInput = R.color.gray
                colors.add(context.getColor(colorInput))
            }
            // True only when at least one folder slice was kept, since only kept slices lower
            // other. When it is false, updateChart hides the chart.
            val hasData = other != totalSize
            val ds: PieDataSet = PieDataSet(entries, "")
            ds.setColors(colors)
            // Value labels reuse the slice colors, and with OUTSIDE_SLICE they sit outside the
            // pie, joined to it by lines.
            ds.setValueTextColors(colors)
            ds.valueLineWidth = 2.0f
            ds.setValueFormatter(PercentFormatter(chart))
            ds.setValueLinePart1OffsetPercentage(115.0f)
            ds.setValueLineColor(Color.LTGRAY)
            ds.setUsingSliceColorAsValueLineColor(true)
            ds.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            ds.setValueLinePart1Length(0.6f)
            ds.setValueLinePart2Length(0.3f)
            val data = PieData(ds)
            data.setDrawValues(true)
            fragment.activity?.runOnUiThread {
                updateChart(chart, hasData, data)
            }
        }
    }

    /**
     * Progress during the walk is ignored; only the final result updates the views.
     */
    override fun onProgress(file: String?, dirNum: Int, fileNum: Int, fakeSize: Long) {
    }

    companion object {
        /**
         * Shows the size twice: a formatted size, then in parentheses a figure from FileUtil2
         * followed by the bytes label.
         */
        private fun formatSizeText(size: Long, fragment: CleanerFragment, view: TextView) {
            view.text = FileUtil.formatFileSize(size) + "  (" + FileUtil2.formatFileSize(size) + " " +
                CleanerFragment.stringOf(fragment, R.string.bytes) + ")"
        }

        /**
         * Must run on the UI thread. With no data the chart becomes INVISIBLE, which keeps its
         * layout space, and none of the settings below are applied.
         */
        private fun updateChart(chart: PieChart, hasData: Boolean, data: PieData) {
            chart.visibility = View.VISIBLE
            if (!hasData) {
                chart.visibility = View.INVISIBLE
                return
            }
            val desc = Description()
            desc.setText("")
            chart.setDescription(desc)
            chart.setUsePercentValues(true)
            val radius: Float = 38.2f
            chart.setHoleRadius(radius)
            val friction: Float = 0.95f
            chart.dragDecelerationFrictionCoef = friction
            val legend = chart.legend
            if (legend != null) {
                legend.isEnabled = true
                legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
                legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                legend.orientation = Legend.LegendOrientation.VERTICAL
                legend.setDrawInside(false)
                legend.xEntrySpace = 7.0f
                legend.yEntrySpace = 0.0f
                legend.yOffset = 0.0f
                legend.textColor = (chart.context.resources.getColor(R.color.textDayNight))
            }
            chart.setRenderer(PieValueLineRenderer(chart, 10.0f))
            chart.setExtraRightOffset(30.0f)
            chart.setExtraOffsets(30.0f, 0.0f, 30.0f, 0.0f)
            chart.setTransparentCircleRadius(0.0f)
            data.setValueFormatter(PercentFormatter(chart))
            data.setValueTextSize(12.0f)
            chart.setDrawCenterText(false)
            chart.isRotationEnabled = true
            // Calling invalidate after setData makes the chart redraw with the new slices.
            chart.setData(data)
            chart.invalidate()
        }
    }
}
