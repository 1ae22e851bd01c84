/*
 * Socket.io ack for a dissociate request. It logs the reply, parses the first argument into a
 * DissociateResponse and sends it through the local broadcast manager as "dissociate" under
 * "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.DissociateResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class AckDissociateHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg objects: Any?) {
        println("AckDissociate: ${objects.contentToString()}")

        // If the ack has no arguments or a non-JSONObject first argument, this throws and no
        // broadcast goes out.
        val data = JsonParser().fromJson(DissociateResponse::class.java,
                (objects[0] as JSONObject).toString())

        broadcastManager.sendBroadcast(Intent("dissociate").apply {
            putExtra("json_data", data)
        })
    }
}
