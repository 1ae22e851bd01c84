package chart

import androidx.annotation.StringRes
import app.dto.TrainingData
import com.jalrilia.R

/** A metric of a training log's charts: its title, its unit and its value in one sample. */
enum class ChartMetric(@StringRes val labelRes: Int, val unit: String, val valueOf: (TrainingData) -> Float) {
    SPEED(R.string.details_title_speed, "km/h", TrainingData::getSpeed),
    ELEVATION(R.string.details_title_elevation, "m", TrainingData::getElevation),
    CADENCE(R.string.details_title_cadence, "rpm", TrainingData::getCadence),
    POWER(R.string.details_title_power, "W", TrainingData::getPower),
    HEART_RATE(R.string.details_title_heart_rate, "bpm", TrainingData::getHeartRate),
}
