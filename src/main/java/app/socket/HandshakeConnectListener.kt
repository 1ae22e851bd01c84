/*
 * On each socket connect event, sends the handshake once, built from the owner's user id and
 * feature name.
 */
package app.socket

import logging.AppLogger
import com.google.gson.Gson
import io.socket.emitter.Emitter
import onboarding.TextJoiner
import org.json.JSONObject

/**
 * Socket on connect callback
 *
 */
class HandshakeConnectListener constructor(private val owner: RemoteServiceSocket) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        AppLogger.logger.setTag("MainServiceSocket").info(TextJoiner.concatWithFlag("NSS : connection  ", owner.connected))

        if (!owner.connected) {

            owner.socket?. emit(
                "handshake",
                JSONObject(Gson().toJson(RemoteServiceSocket.Handshake(owner.userId, owner.featureName))),
                HandshakeAck()
            )
            // Setting the flag here makes later connect events skip the handshake, and makes
            // SocketClient.connect return early, until disconnect clears the flag.
            owner.connected = true
        }

    }
}
