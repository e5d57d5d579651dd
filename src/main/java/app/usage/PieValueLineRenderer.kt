/*
 * Extends the pie chart renderer so that, after the library draws its values, a filled circle of
 * circleRadius is drawn where each slice's value line starts. It repeats the library's angle math:
 * a running counter cnt indexes the chart's flat drawAngles and absoluteAngles arrays across all
 * data sets, finds each slice's mid-angle, and places the point at the value line's first-part
 * offset radius.
 */
package app.usage

import android.graphics.Canvas
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.renderer.PieChartRenderer
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import kotlin.math.cos
import kotlin.math.sin

// Draws a small circle at the start point of each slice's value line.
class PieValueLineRenderer(pieChart: PieChart, val circleRadius: Float) : PieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler()){
    override fun drawValues(c: Canvas) {
        super.drawValues(c)

        val center: MPPointF = mChart.centerCircleBox
        val radius = mChart.radius
        var rotationAngle = mChart.rotationAngle

        val drawAngles = mChart.getDrawAngles()
        val absoluteAngles = mChart.getAbsoluteAngles()

        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY

        val roundedRadius = (radius - radius * mChart.holeRadius / 100f) / 2f
        val holeRadiusPercent = mChart.holeRadius / 100.0f
        val labelRadiusOffset = radius / 10f * 3.6f

        var labelOffset = labelRadiusOffset
        if (mChart.isDrawHoleEnabled()) {
            labelOffset = (radius - radius * holeRadiusPercent) / 2f

            if (!mChart.isDrawSlicesUnderHoleEnabled() && mChart.isDrawRoundedSlicesEnabled()) {
                val circumference = (2.0 * Math.PI * radius).toFloat()
                rotationAngle += roundedRadius * 360 / circumference
            }
        }

        val hOffset = radius - labelOffset

        val dataSets: MutableList<IPieDataSet> = (mChart.getData() as PieData).getDataSets()


        c.save()

        var cnt = 0
        for (j in dataSets.indices) {
            val dataSet = dataSets.get(j)

            val sliceSpace: Float = getSliceSpace(dataSet)

            for (k in 0..<dataSet.getEntryCount()) {
                // Start angle of this slice is where the previous slice ended, scaled by the
                // horizontal animation phase.
                val angle = if (cnt == 0) 0f else absoluteAngles!![cnt - 1] * phaseX
                // Converts the slice gap length to degrees at radius hOffset and halves it.
                val sliceSpaceOffset = (sliceSpace / (Utils.FDEG2RAD * hOffset)) / 2
                val sliceAngle = drawAngles!![cnt]

                val angleOffset = (sliceAngle - sliceSpaceOffset) / 2
                val thetaCorrected = (rotationAngle + (angle + angleOffset) * phaseY)

                // cnt still advances so later slices keep indexing the right angles.
                if(dataSet.getValueLineColor()== ColorTemplate.COLOR_NONE){
                    cnt++
                    continue
                }

                if (dataSet.isUsingSliceColorAsValueLineColor()) {
                    mRenderPaint.setColor(dataSet.getColor(k))
                } else {
                    mRenderPaint.setColor(dataSet.getValueLineColor())
                }

                val sliceXBase: Double = cos(thetaCorrected * Utils.FDEG2RAD.toDouble())
                val sliceYBase: Double = sin(thetaCorrected * Utils.FDEG2RAD.toDouble())


                // With a hole the percentage spans the ring from the hole edge, e.g. radius 100,
                // hole 50%, offset 80 gives 50*0.8+50 = 90; without, 100*0.8 = 80.
                val value = if (mChart.isDrawHoleEnabled())
                    (radius - (radius * holeRadiusPercent)) *
                        (dataSet.getValueLinePart1OffsetPercentage() / 100f) +
                        (radius * holeRadiusPercent)
                else  (radius * (dataSet.getValueLinePart1OffsetPercentage() / 100f))


                val x: Float = (value * sliceXBase.toFloat() + center.x)
                val y: Float = (value * sliceYBase.toFloat() + center.y)


                c.drawCircle(x, y, circleRadius, mRenderPaint)

                cnt++
            }
        }
        
        // centerCircleBox hands out a pooled point, so it is returned here.
        MPPointF.recycleInstance(center)
        c.restore()

    }


}
