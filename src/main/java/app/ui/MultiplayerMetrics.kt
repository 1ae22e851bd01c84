package app.ui

import checksum.UnitFormatter
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import com.jalrilia.metric.Metric

/** The figures that a multiplayer event's card lists, each with its metric, as [metricValues] lists a training's. */
fun MultiplayerEventUiState.toMultiplayerMetrics(): List<Pair<Metric, String>> = listOfNotNull(
    (Metric.DURATION to UnitFormatter.getDurationStringAndUnit(duration)).takeIf { duration > 0 },
    (Metric.DISTANCE to UnitFormatter.getDistanceStringAndUnit(distance, true)).takeIf { distance > 0 },
    (Metric.ELEVATION to UnitFormatter.getElevationStringAndUnit(elevation.toInt())).takeIf { elevation > 0f },
)
