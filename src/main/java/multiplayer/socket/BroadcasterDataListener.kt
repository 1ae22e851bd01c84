package multiplayer.socket

import c9.i_2
import race.data.BroadcasterDataMulti
import race.data.RoomRequest
import org.json.JSONObject

class BroadcasterDataListener(private val manager: MultiSocketManager) : nh.a_2.a_3 {
    override fun call(args: Array<Any>?) {
        val now = System.currentTimeMillis()
        // Broadcasts arriving within 800 ms of the last accepted one are dropped. The timestamp
        // advances even when args is empty.
        if (now - manager.lastBroadcastTime > 800) {
            manager.lastBroadcastTime = now
            if (args!!.isNotEmpty()) {
                // Receiving broadcaster data is treated as proof that the handshake succeeded.
                manager.handshakeDone = true
                val jsonParser = i_2()
                manager.status = jsonParser.d(BroadcasterDataMulti::class.java, args[0].toString())
                // Parsing twice gives status and statusCopy separate instances.
                manager.statusCopy = jsonParser.d(BroadcasterDataMulti::class.java, args[0].toString())
                val cd = manager.status.getRoomId()
                if (cd != null) {
                    manager.countdown = cd
                    manager.multiInterface.onTimeSync(manager.countdown)
                    // Once the countdown reaches -10, ask the server whether the training has started.
                    if (manager.countdown >= -10 && !manager.started) {
                        manager.socket?.a(
                            "is_started",
                            JSONObject(i_2().i(RoomRequest(manager.roomId))),
                            IsStartedCallback(manager)
                        )
                    }
                }
            }
        }
    }
}
