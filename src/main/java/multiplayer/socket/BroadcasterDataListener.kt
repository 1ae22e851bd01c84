/*
 * Consumes the race socket's broadcaster_data events at most once per 800 ms. An accepted payload
 * marks the handshake done, is parsed twice by Gson into separate status and statusCopy objects,
 * and its elapsedTime, when present, becomes the countdown that is passed to onTimeSync.
 */
package multiplayer.socket

import io.socket.emitter.Emitter
import com.google.gson.Gson
import race.data.BroadcasterDataMulti
import race.data.RoomRequest
import org.json.JSONObject

class BroadcasterDataListener(private val manager: MultiSocketManager) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val now = System.currentTimeMillis()
        // Events that arrive within 800 ms of the last accepted one are dropped: with the last
        // accepted at 10000, one at 10700 is ignored and one at 10801 is processed.
        if (now - manager.lastBroadcastTime > 800) {
            manager.lastBroadcastTime = now
            if (args!!.isNotEmpty()) {
                manager.handshakeDone = true
                val jsonParser = Gson()
                manager.status = jsonParser.fromJson(args[0].toString(), BroadcasterDataMulti::class.java)
                manager.statusCopy = jsonParser.fromJson(args[0].toString(), BroadcasterDataMulti::class.java)
                val cd = manager.status.elapsedTime
                if (cd != null) {
                    manager.countdown = cd
                    manager.multiInterface.onTimeSync(manager.countdown)
                    // Once the countdown reaches -10, ask the server whether the training has started.
                    if (manager.countdown >= -10 && !manager.started) {
                        // This repeats on each accepted broadcast until IsStartedCallback stores
                        // true in started.
                        manager.socket?.emit(
                            "is_started",
                            JSONObject(Gson().toJson(RoomRequest(manager.roomId))),
                            IsStartedCallback(manager)
                        )
                    }
                }
            }
        }
    }
}
