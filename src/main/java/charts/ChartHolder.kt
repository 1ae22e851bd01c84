package charts

import com.highsoft.highcharts.core.HIChartView

/**
 * The chart of the play screen's charts panel: its view, the points plotted so far (x: time or
 * distance, y: the value), whether the view is zoomed on the current window and whether the
 * chart is the active one.
 */
class ChartHolder(val chartView: HIChartView) {
    var zoomed = false
    var isActive = false
    val points = ArrayList<Pair<Float, Float>>()

    fun addPoint(x: Float, y: Float) {
        points.add(x to y)
    }

    fun refresh() {
        chartView.invalidate()
    }

    fun deactivate() {
        isActive = false
    }
}
