package Ce

import app.socket.SocketCallbacks

/**
 * Told by the multiplayer race socket (multiplayer.socket.MultiSocketManager) of the room's state:
 * the server's time, a successful handshake, a disconnect and the server's start.
 */
interface MultiplayerSocketListener : SocketCallbacks {
    fun onTimeSync(serverTimeMs: Int)

    fun onStart()

    fun onStop()

    fun onStartRequested()

    fun onReset()

    // The race's disconnect reaches onStop through the socket's disconnect event; the base client's
    // own calls have nothing more to do here.
    override fun onBuildError() {}

    override fun onDisconnect() {}
}
