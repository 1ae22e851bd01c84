package app.dialog

/**
 * Connection state of the remote display: nothing tried yet, connected, or disconnected.
 */
enum class ConnectionState {
    INITIALIZED,
    CONNECTED,
    DISCONNECTED,
}
