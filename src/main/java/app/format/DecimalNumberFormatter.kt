/*
 * Formats chart values with up to two decimals, rounding halves up and dropping trailing zeros, so
 * 2.125 becomes 2.13 and −2.125 becomes −2.13 with a true minus sign.
 */
package app.format

import app.chart.format.DecimalValueFormatter
import overlay2.Anchor
import java.math.RoundingMode
import java.text.DecimalFormat

class DecimalNumberFormatter<Position : Anchor> :
    DecimalValueFormatter(
        DecimalFormat("#.##;\u2212#.##").apply {
            roundingMode = RoundingMode.HALF_UP
        }
    ), PositionFormatter<Position> {
}
