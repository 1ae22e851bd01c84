package app.dialog

import app.core.ActivityType
import events.FilterEvent
import checksum.UnitFormatter
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.TrainingDetailsModel
import java.util.Date

/**
 * UI state of a training session.
 *
 * @property id Training identifier
 * @property activityId Activity identifier
 * @property startedDate Start date
 * @property createdAtDate Creation date in milliseconds
 * @property title Training session title
 * @property progress Progress of the session
 * @property illustrationUri URI of the session illustration
 * @property distanceAndUnit Formatted distance with its unit
 * @property durationAndUnit Formatted duration with its unit
 * @property trainingMode Training mode
 * @property equipmentTypeIconRes Icon resource of the sport's equipment type
 * @property duration Raw duration
 * @property distance Raw distance
 * @property accumulatedWatts Accumulated watts
 * @property videoResumeTime Time at which the video resumes
 * @property mode Training mode as text
 */
data class SessionComponentState(
    val id: Int,
    val activityId: Int,
    val startedDate: Date,
    val createdAtDate: Long,
    val title: String,
    val progress: Int,
    val illustrationUri: String,
    val distanceAndUnit: String,
    val durationAndUnit: String,
    val trainingMode: ActivityType,
    val equipmentTypeIconRes: Int,
    val duration: Float,
    val distance: Int,
    val accumulatedWatts: Int,
    val videoResumeTime: Long,
    val mode:String
) : FilterEvent() {

    /**
     * A member extension of the companion can only be called where the companion is a receiver,
     * such as inside this class or within with(SessionComponentState).
     */
    companion object {
        /**
         * Builds the state of a training, formatting its distance and duration with [UnitFormatter].
         */
        fun TrainingDetailsModel.toSessionComponentState(): SessionComponentState {
            UnitFormatter()
            // lastStartDate is in seconds and becomes milliseconds: 1_700_000_000 gives
            // 1_700_000_000_000. Converting with toLong() before multiplying keeps the product
            // from overflowing Int. startedDate and createdAtDate hold the same instant.
            // duration.toInt() drops any fraction for the formatted text, while the duration field
            // keeps it through toFloat().
            return SessionComponentState(
                id = id,
                activityId = id,
                startedDate = Date(lastStartDate.toLong() * 1000),
                createdAtDate = lastStartDate.toLong() * 1000,
                title = name,
                progress = completionPercent,
                illustrationUri = thumbnails.large,
                distanceAndUnit = UnitFormatter.getDistanceStringAndUnit(distance, true),
                durationAndUnit = UnitFormatter.getDurationStringAndUnit(duration.toInt()),
                trainingMode = ActivityType.fromValue(mode),
                equipmentTypeIconRes = JalriliaSport.fromString(sport).iconRes,
                duration = duration.toFloat(),
                distance = distance,
                accumulatedWatts = accumulatedPower,
                videoResumeTime = videoResumeTime.toLong(),
                mode = mode
            )
        }
    }
}
