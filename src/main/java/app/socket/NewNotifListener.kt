package app.socket

import logging.AppLogger
import io.socket.emitter.Emitter

/**
 * Listen to notification update.
 * Then notify the callback of the new notification.
 */
class NewNotifListener constructor(private val owner: RemoteServiceSocket) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        AppLogger.logger.setTag("MainServiceSocket").log("NSS : update.")
        // Event arguments are ignored; the callback only learns that a notification arrived.
        owner.callback2?.onNewNotification()
    }
}
