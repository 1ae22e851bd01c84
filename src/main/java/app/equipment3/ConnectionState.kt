package app.equipment3

/**
 * Where the connection of an equipment stands, as the connection screens show it.
 * INITIAL_DATA_NOT_RECEIVED: connected, but no reading came in time.
 */
enum class ConnectionState {
    CONNECTING,
    CONNECTED,
    NOT_CONNECTED,
    ACTION_REQUIRED,
    INITIAL_DATA_NOT_RECEIVED
}
