package conversion

import kotlin.math.roundToInt

/**
 * Number conversions shared by the equipment drivers: FTMS values (decoded as Double) to the Int
 * and Long fields of the sport data, slopes to whole levels.
 */
object FloatConverter {
    /** Drops the fraction: 30.5 gives 30. */
    @JvmStatic
    fun toInt(value: Double): Int = value.toInt()

    @JvmStatic
    fun toLong(value: Double): Long = value.toLong()

    /** Nearest whole number, halves up: 2.5 gives 3.0. */
    @JvmStatic
    fun round(value: Float): Float = Math.round(value).toFloat()

    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun convert(value: Int): Float = value.toFloat()

    /** A slope (%) as a whole level: 2.6 gives 3. */
    @JvmStatic
    fun toLevel(value: Float): Int = value.roundToInt()
}
