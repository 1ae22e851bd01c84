package charts

import com.highsoft.highcharts.core.HIChartView

/**
 * The chart of the play screen's charts panel: its view, the points plotted so far (x: time or
 * distance, y: the value), whether the view is zoomed on the current window (range) and whether
 * the chart is the active one.
 */
open class ChartHolder(val chartView: HIChartView) {
    var zoomed = false
    var isActive = false
    val points = ArrayList<Pair<Float, Float>>()
    /** The x window shown while zoomed; null for the whole chart. */
    var range: ClosedFloatingPointRange<Float>? = null

    open fun addPoint(x: Float, y: Float) {
        points.add(x to y)
    }

    fun setRange(xMin: Float, xMax: Float) {
        range = xMin..xMax
        refresh()
    }

    fun refresh() {
        chartView.invalidate()
    }

    fun deactivate() {
        isActive = false
    }
}
