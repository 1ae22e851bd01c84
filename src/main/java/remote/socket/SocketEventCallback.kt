/*
 * Sends a request that was deferred until the socket connects. It holds the event type and the
 * Serializable payload captured when the request arrived. When called, it reads the owning
 * RemoteSocketService's current socket, converts the payload to JSON with Gson and emits it with
 * the matching ack handler. Only dissociate, handshake and check_pair requests are sent; any other
 * type logs an error.
 */
package remote.socket

import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.jalrilia.remotedisplay.model.json.CheckPair
import com.jalrilia.remotedisplay.model.json.Dissociate
import com.jalrilia.remotedisplay.model.json.Handshake
import event.EventType
import io.socket.emitter.Emitter
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject
import remote.ack.AckCheckPairHandler
import remote.ack.AckDissociateHandler
import remote.ack.HandshakeHandler

class SocketEventCallback(
    val eventType: EventType,
    val eventJson: Serializable,
    val owner: RemoteSocketService,
    val broadcastManager: LocalBroadcastManager
) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        try {
            // The type and the payload class must agree; a payload of the wrong class is skipped
            // without any log.
            when (eventType) {
                EventType.DISSOCIATE -> {
                    if (eventJson is Dissociate) {
                        // Uses the owner's socket at call time, not one captured earlier, so
                        // nothing is sent once onDestroy has cleared it.
                        owner.socket?.let { socket ->
                            val json = Gson().toJson(eventJson)
                            val jsonObj = JSONObject(json)

                            socket.emit("dissociate", jsonObj, AckDissociateHandler(broadcastManager))
                        }
                    }
                }
                EventType.HANDSHAKE -> {
                    if (eventJson is Handshake) {
                        owner.socket?.let { socket ->
                            val json = Gson().toJson(eventJson)
                            val jsonObj = JSONObject(json)

                            socket.emit("handshake", jsonObj, HandshakeHandler(broadcastManager))
                        }
                    }
                }
                EventType.CHECK_PAIR -> {
                    if (eventJson is CheckPair) {
                        owner.socket?.let { socket ->
                            val json = Gson().toJson(eventJson)
                            val jsonObj = JSONObject(json)

                            socket.emit("check_pair", jsonObj, AckCheckPairHandler(broadcastManager))
                        }
                    }
                }
                else -> Log.e("REMOTE_ERROR", "Error json cast in service socket.")
            }
        } catch (e: JSONException) {
            // Only JSON conversion errors are caught here; they are logged and nothing is emitted.
            Log.e("REMOTE_ERROR", "Can't parse pair", e)
        }
    }
}
