package app.socket

import io.socket.emitter.Emitter

/**
 * Listen to multiplayer game update.
 * Then notify the multiplayer listener when the event carries data.
 */
class NewMultiplayerGameListener constructor(private val owner: RemoteServiceSocket) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        // Events without arguments are dropped, and the payload is never passed on.
        if (args.isNotEmpty()) {
            owner.multiplayerListener?.onMultiplayerGame()
        }
    }
}
