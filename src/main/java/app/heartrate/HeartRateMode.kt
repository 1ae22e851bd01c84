package app.heartrate

import androidx.annotation.StringRes
import app.R

/**
 * How zone bpm follow from their percents: of the maximum heart rate, or of the reserve between
 * rest and maximum. [key] is the type the profile's zones are stored under.
 */
enum class HeartRateMode(@StringRes val labelRes: Int) {
    MAX_VALUE(R.string.heart_rate_mode_max_value),
    HR_RESERVE(R.string.heart_rate_mode_hr_reserve);

    val key: String get() = name.lowercase()
}
