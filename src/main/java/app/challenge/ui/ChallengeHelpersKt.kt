/*
 * Helpers that turn a BraleLioResponse into display values: the days left until its end date, its
 * metric type, its objective formatted with a unit, and its status. challengeStatus depends on
 * daysUntil, which parses with dateTimeFormatter, so endDate must follow that pattern or parsing
 * throws.
 */
package app.challenge.ui

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.badge.details.formatMillisToHours
import checksum.UnitFormatter
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.jalrilia.metric.UnitType
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** The backend's date-time form of a challenge's dates, e.g. "2026-12-31 23:59:00". */
val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/**
 * Counts whole days from now to the end date. ChronoUnit.DAYS.between truncates, so 23 hours left
 * gives 0, and dates already past are clamped to 0 rather than returned as negative.
 */
fun daysUntil(dateString: String): Int {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        TODO("VERSION.SDK_INT < O")
    }
    val endDate = LocalDateTime.parse(dateString, dateTimeFormatter)
    val remainingDuration = ChronoUnit.DAYS.between(LocalDateTime.now(), endDate)
    return if (remainingDuration <= 0L) {
        0
    } else {
        remainingDuration.toInt()
    }
}

@Composable
fun BraleLioResponse.formatMetricValue(): String =
    when (metricType()) {
        // The objective is divided as metres. For example, 5000 gives "5 km" with metric units, or
        // 5000 / 1609.344 ≈ 3.1, truncated to "3 mi" otherwise.
        ChallengeItemUi.DISTANCE -> {
            val calculatedAmount =
                if (UnitFormatter.getUnitType() == UnitType.METRIC) {
                    objective / 1000.0f
                } else {
                    (objective / 1609.344).toFloat()
                }.toInt()
            "$calculatedAmount ${
                if (UnitFormatter.getUnitType() ==
                    UnitType.METRIC
                ) {
                    stringResource(R.string.unit_km)
                } else {
                    stringResource(R.string.unit_mi)
                }
            }"
        }

        ChallengeItemUi.DURATION -> {
            formatMillisToHours(objective.toInt())
        }

        ChallengeItemUi.KCAL -> "${objective.toInt()} ${stringResource(id = R.string.unit_kcal)}"
    }

/**
 * Any type string other than the three listed falls back to DISTANCE.
 */
fun BraleLioResponse.metricType() = when (type) {
    "calories" -> ChallengeItemUi.KCAL
    "distance" -> ChallengeItemUi.DISTANCE
    "duration" -> ChallengeItemUi.DURATION
    else -> ChallengeItemUi.DISTANCE
}

/**
 * Branches are checked in order. ACTIVE needs at least one full day left and completion under 100,
 * and exactly 100 is SUCCESS. Everything else is FAIL, including completion under 100 once the
 * days run out.
 */
fun BraleLioResponse.challengeStatus() = when {
    daysUntil(endDate) > 0 && completion < 100 -> ChallengeStatus.ACTIVE
    completion == 100 -> ChallengeStatus.SUCCESS
    else -> ChallengeStatus.FAIL
}
