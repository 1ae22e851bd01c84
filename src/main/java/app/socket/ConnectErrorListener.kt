/*
 * Logs a warning for each connect error the socket reports. The event arguments are ignored.
 */
package app.socket

import logging.AppLogger
import io.socket.emitter.Emitter

/**
 * Socket connect error callback
 *
 */
class ConnectErrorListener constructor(private val owner: RemoteServiceSocket) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        AppLogger.logger.setTag("MainServiceSocket").warn("NSS : Error.")
    }
}
