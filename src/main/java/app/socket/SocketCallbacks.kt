package app.socket

/**
 * Told by a [SocketClient] when its TLS client can't be built and when it disconnects.
 */
interface SocketCallbacks {
    fun onBuildError()

    fun onDisconnect()
}
