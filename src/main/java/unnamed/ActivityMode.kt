package unnamed

import app.core.TrainingMode

/** The mode a finished activity was ridden in, as the API names it ([TrainingMode]'s values). */
object ActivityMode {
    enum class ActivityModeEnum(val value: String) {
        MODE_CHALLENGE(TrainingMode.CHALLENGE.value),
        /** Interval trainings are the structured workouts. */
        MODE_INTERVAL(TrainingMode.WORKOUT.value),
        MODE_MULTIPLAYER(TrainingMode.MULTI.value),
        MODE_DISCOVERY(TrainingMode.DISCOVERY.value)
    }
}
