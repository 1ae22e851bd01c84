package checksum

import com.jalrilia.R
import com.jalrilia.equipment.EquipmentCore
import com.jalrilia.metric.UnitModeCycling
import com.jalrilia.metric.UnitModeRunning
import com.jalrilia.metric.UnitType
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Formats the training values (distances in meters, speeds in km/h, durations in seconds,
 * elevations in meters) in the unit system the user chose: metric or imperial. The choice is
 * app-wide; every instance and the static calls share it.
 */
open class UnitFormatter {

    /** The unit labels, by what they measure. */
    enum class MetricType { SPEED, SPEED_ROWING, WEIGHT, DISTANCE_K }

    val unitType: UnitType
        @JvmName("unitTypeValue") get() = Settings.unitType

    fun getUnitType(): UnitType = Settings.unitType

    /** The string id of the speed unit's name: km/h when METRIC, otherwise mph. */
    val unitNameRes: Int
        get() = if (unitType == UnitType.METRIC) R.string.speed_kilometers_per_hours else R.string.speed_miles_per_hours

    var cyclingMode: UnitModeCycling?
        @JvmName("cyclingModeValue") get() = Settings.cyclingMode
        set(value) {
            Settings.cyclingMode = value
        }

    var runningMode: UnitModeRunning?
        @JvmName("runningModeValue") get() = Settings.runningMode
        set(value) {
            Settings.runningMode = value
        }

    val unitModeRunning: UnitModeRunning?
        get() = Settings.runningMode

    /** The "cycling_units" setting: only "watts" selects WATTS, any other value KMH. */
    fun setCyclingUnits(key: String?) {
        Settings.cyclingMode = if (key == "watts") UnitModeCycling.WATTS else UnitModeCycling.KMH
    }

    /** The "running_units" setting: only "time/km" selects TPK, any other value KMH. */
    fun setRunningUnits(key: String?) {
        Settings.runningMode = if (key == "time/km") UnitModeRunning.TPK else UnitModeRunning.KMH
    }

    fun getCyclingMode(): UnitModeCycling? = Settings.cyclingMode

    fun getRunningMode(): UnitModeRunning? = Settings.runningMode

    private val imperial: Boolean
        get() = Settings.unitType == UnitType.IMPERIAL

    /** Sets the unit system from its key ("metric", "imperial"); an unknown key gives metric. */
    fun setUnit(key: String?) {
        Settings.unitType = UnitType.entries.firstOrNull { it.name.equals(key, ignoreCase = true) } ?: UnitType.METRIC
    }

    fun setUnitSystem(key: String?) = setUnit(key)

    fun setUnitKey(key: String?) = setUnit(key)

    fun updateSettings(key: String?) = setUnit(key)

    // Distances: under one kilometre (one mile) in meters (feet), above it in km (mi).

    private fun isShort(meters: Number) = meters.toDouble() < if (imperial) METERS_PER_MILE else 1000.0

    fun distanceUnit(meters: Number): String = when {
        imperial -> if (isShort(meters)) "ft" else "mi"
        else -> if (isShort(meters)) "m" else "km"
    }

    fun formatDistance(meters: Number, decimals: Boolean = true): String {
        val value = meters.toDouble()
        return when {
            isShort(meters) -> (if (imperial) value * FEET_PER_METER else value).roundToInt().toString()
            else -> {
                val long = if (imperial) value / METERS_PER_MILE else value / 1000.0
                if (decimals) String.format(Locale.US, "%.1f", long) else long.toInt().toString()
            }
        }
    }

    fun getDistanceString(meters: Number, decimals: Boolean): String = formatDistance(meters, decimals)

    fun formatMeters(meters: Number, decimals: Boolean): String = formatDistance(meters, decimals)

    fun getDistanceUnit(meters: Number): String = distanceUnit(meters)

    fun formatDistanceUnit(meters: Number): String = distanceUnit(meters)

    fun formatDistanceValue(meters: Number): String = distanceUnit(meters)

    fun getDistanceStringAndUnit(meters: Number, decimals: Boolean): String =
        formatDistance(meters, decimals) + " " + distanceUnit(meters)

    /** The distance in meters, or in feet for imperial units. */
    fun convertDistance(meters: Number): Float =
        if (imperial) (meters.toDouble() * FEET_PER_METER).toFloat() else meters.toFloat()

    // Elevations: meters or feet.

    fun convertElevation(meters: Int): Int = if (imperial) (meters * FEET_PER_METER).roundToInt() else meters

    fun getElevationUnit(): String = if (imperial) "ft" else "m"

    fun formatElevation(meters: Int): String = convertElevation(meters).toString()

    fun formatElevationValue(meters: Int): String = getElevationUnit()

    fun getElevationStringAndUnit(meters: Int): String = formatElevation(meters) + " " + getElevationUnit()

    // Durations, in seconds: minutes under an hour, else hours and minutes.

    fun formatDuration(seconds: Number): String {
        val total = seconds.toLong()
        return if (total < 3600) (total / 60).toString() else String.format(Locale.US, "%d:%02d", total / 3600, total % 3600 / 60)
    }

    fun getDurationUnit(seconds: Number): String = formatDurationValue(seconds)

    fun formatDurationValue(seconds: Number): String = if (seconds.toLong() < 3600) "min" else "h"

    fun getDurationStringAndUnit(seconds: Number): String = formatDuration(seconds) + " " + formatDurationValue(seconds)

    /** Elapsed time as h:mm:ss, or mm:ss under an hour. */
    fun formatTime(seconds: Number): String {
        val total = seconds.toLong()
        return if (total >= 3600) String.format(Locale.US, "%d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
        else String.format(Locale.US, "%02d:%02d", total / 60, total % 60)
    }

    // Speeds, given in km/h: km/h or mph, with one decimal or none.

    fun formatSpeed(decimals: Boolean, kmh: Float): String {
        val speed = if (imperial) kmh / METERS_PER_MILE.toFloat() * 1000f else kmh
        return if (decimals) String.format(Locale.US, "%.1f", speed) else speed.roundToInt().toString()
    }

    fun formatSpeed(kmh: Float): String = formatSpeed(true, kmh)

    fun formatSpeed(kmh: Float, decimals: Boolean): String = formatSpeed(decimals, kmh)

    fun format(decimals: Boolean, kmh: Float): String = formatSpeed(decimals, kmh)

    fun format(kmh: Float): String = formatSpeed(true, kmh)

    fun formatValue(decimals: Boolean, kmh: Float): String = formatSpeed(decimals, kmh)

    fun getSpeedValue(decimals: Boolean, kmh: Float): String = formatSpeed(decimals, kmh)

    /** Running pace: the time a kilometre (mile) takes at this speed, as m:ss. */
    fun formatPace(kmh: Float): String {
        if (kmh <= 0f) return "--"
        val perUnit = if (imperial) METERS_PER_MILE / 1000.0 else 1.0
        return minutesSeconds(3600.0 * perUnit / kmh)
    }

    /** Rowing split: the time 500 m take at this speed, as m:ss. */
    fun formatRowingPace(kmh: Float): String = formatSplitTime(kmh)

    fun formatSplitTime(kmh: Float): String = if (kmh <= 0f) "--" else minutesSeconds(1800.0 / kmh)

    private fun minutesSeconds(seconds: Double): String {
        val total = seconds.roundToInt()
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60)
    }

    // Unit labels.

    fun unitLabel(type: MetricType): String = when (type) {
        MetricType.SPEED -> if (imperial) "mph" else "km/h"
        MetricType.SPEED_ROWING -> "/500m"
        MetricType.WEIGHT -> if (imperial) "lb" else "kg"
        MetricType.DISTANCE_K -> if (imperial) "min/mi" else "min/km"
    }

    /**
     * The speed unit a machine shows, in the branches of the play data's formatting: a split for
     * rowing machines, pace or speed (as the running units say) for ellipticals, treadmills and
     * striders, speed otherwise.
     */
    fun speedUnitLabel(type: EquipmentCore.EquipmentType?): String = when (type?.ordinal) {
        4 -> unitLabel(MetricType.SPEED_ROWING)
        3, 5, 6 -> if (Settings.runningMode == UnitModeRunning.KMH) unitLabel(MetricType.SPEED) else unitLabel(MetricType.DISTANCE_K)
        else -> unitLabel(MetricType.SPEED)
    }

    fun formatUnit(type: EquipmentCore.EquipmentType?): String = speedUnitLabel(type)

    fun distanceUnitLabel(meters: Number): String = distanceUnit(meters)

    fun unitSymbol(type: MetricType): String = unitLabel(type)

    fun formatMetric(type: MetricType): String = unitLabel(type)

    fun format(type: MetricType): String = unitLabel(type)

    fun getUnit(type: MetricType): String = unitLabel(type)

    // Ranks.

    fun formatRank(rank: Int, withSuffix: Boolean): String = if (withSuffix) rank.toString() + rankSuffix(rank) else rank.toString()

    /** The English ordinal suffix: 1st, 2nd, 3rd, 4th... 11th, 12th, 13th, 21st. */
    fun rankSuffix(rank: Int): String = when {
        rank % 100 in 11..13 -> "th"
        rank % 10 == 1 -> "st"
        rank % 10 == 2 -> "nd"
        rank % 10 == 3 -> "rd"
        else -> "th"
    }

    /** The app-wide choice. */
    private object Settings {
        @Volatile
        var unitType: UnitType = UnitType.METRIC

        @Volatile
        var cyclingMode: UnitModeCycling? = null

        @Volatile
        var runningMode: UnitModeRunning? = null
    }

    companion object : UnitFormatter() {
        const val DEFAULT_UNIT = "metric"

        private const val METERS_PER_MILE = 1609.344
        private const val FEET_PER_METER = 3.28084

        @JvmField
        val instance: UnitFormatter = this

        @JvmStatic
        fun getInstance(): UnitFormatter = this

        @JvmStatic
        fun instance(): UnitFormatter = this
    }
}
