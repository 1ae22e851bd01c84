package app.ui

import checksum.UnitFormatter
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.metric.Metric

/**
 * The figures that the share image and the content thumbnail print for a training: each metric with
 * its value and unit, in the user's unit system.
 */
fun TrainingState.toDistancePair(): Pair<Metric, String> =
    Metric.DISTANCE to UnitFormatter.getDistanceStringAndUnit(distance, true)

fun TrainingState.toDurationPair(): Pair<Metric, String> =
    Metric.DURATION to UnitFormatter.getDurationStringAndUnit(duration)

/** The positive slope: the elevation the training climbs. */
fun TrainingState.toSlopePair(): Pair<Metric, String> =
    Metric.ELEVATION to UnitFormatter.getElevationStringAndUnit(elevation.toInt())

/** Every metric of a scenic training, by metric. */
fun TrainingState.buildMetricMap(): Map<Metric, String> = mapOf(toDurationPair(), toDistancePair(), toSlopePair())
