package util

import kotlin.math.abs

/**
 * Labels of a signed range of values, as the legacy settings fill them: each value from [from] to
 * [to] is keyed to its magnitude with the minus or the plus sign in front ("-45", ..., "0", ...,
 * "+40").
 */
object RangeLabels {
    @JvmStatic
    fun fill(from: Int, labels: MutableMap<Int, String>, minus: String, to: Int, plus: String): MutableMap<Int, String> {
        for (value in from..to) {
            labels[value] = when {
                value < 0 -> minus + abs(value)
                value > 0 -> plus + value
                else -> "0"
            }
        }
        return labels
    }
}
