package training.sessions

import com.jalrilia.training.TrainingDetailsModel

/** A session row of a list of trainings: what [SessionItem] shows of a [TrainingDetailsModel]. */
data class SessionUiModel(
    val id: Int,
    val duration: Int,
    val distance: Int,
    val name: String,
    val timestamp: Int,
    val trainingId: Int?,
) {
    companion object {
        /** The training's content is its video, its workout or its map route, whichever it has. */
        fun from(model: TrainingDetailsModel) = SessionUiModel(
            id = model.id,
            duration = model.duration.toInt(),
            distance = model.distance,
            name = model.name,
            timestamp = model.lastStartDate,
            trainingId = model.videoId ?: model.gpsOnlyId ?: model.workoutId,
        )
    }
}
