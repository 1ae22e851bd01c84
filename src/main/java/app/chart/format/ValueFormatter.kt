package app.chart.format

import app.chart.model.ChartRange

/** Formats a chart value for display, given the axis range it lies in. */
fun interface ValueFormatter {
    fun format(value: Float, chartValues: ChartRange): String
}
