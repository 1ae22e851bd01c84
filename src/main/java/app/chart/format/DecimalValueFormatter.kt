/*
 * Formats chart values as text with at most two decimals, rounding half up; the ChartRange
 * argument is ignored.
 */
package app.chart.format

import app.chart.model.ChartRange
import java.math.RoundingMode
import java.text.DecimalFormat

open class DecimalValueFormatter(
    private val formatter: DecimalFormat
) : ValueFormatter {

    constructor() : this(
        DecimalFormat("#.##;\u2212#.##").apply {
            roundingMode = RoundingMode.HALF_UP
        }
    )

    override fun format(value: Float, chartValues: ChartRange): String = formatter.format(value)
}
