package app.socket

import io.socket.client.Ack
import logging.AppLogger

/**
 * Receives the server's acknowledgement of the handshake emit and logs it.
 */
class HandshakeAck : Ack {
    override fun call(vararg args: Any?) {
        AppLogger.logger.setTag("MainServiceSocket").debug("NSS : handshake acknowledged " + args.joinToString())
    }
}
