package app.network2

/**
 * Whether the device has a network with internet access.
 */
enum class ConnectionState {
    Connected,
    Disconnected
}
