package app.core

/**
 * Where a training stands, from waiting in the lobby to its end.
 */
enum class TrainingState2 {
    IN_LOBBY,
    CANNOT_START,
    READY_TO_START,
    STARTING,
    STARTED,
    PAUSED_DATA_STALE,
    FINISH,
    PREPARING,
    PAUSED_BY_USER,
    PAUSED_EQUIPMENT_DISCONNECTED
}
