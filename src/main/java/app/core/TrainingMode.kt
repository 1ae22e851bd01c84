package app.core

/**
 * The kind of training being played. Callers branch on the declaration order (ordinal): keep it.
 */
enum class TrainingMode(val trainingName: String) {
    FREE_RIDE("free_ride"),
    COACHING("coaching"),
    MAP("map"),
    CHALLENGE("challenge"),
    UNKNOWN("unknown"),
    WORKOUT("workout"),
    DISCOVERY("discovery"),
    MULTI("multi")
}
