package app.socket

import logging.AppLogger
import io.socket.emitter.Emitter

/**
 * Listen to subscription update.
 * Then notify the callback of the new subscription.
 */
class NewSubscriptionListener constructor(private val owner: RemoteServiceSocket) : Emitter.Listener{
    override fun call(vararg args : Any?) {
        AppLogger.logger.setTag("MainServiceSocket").log("NSS : Subscription")
        // Event arguments are ignored; the callback only learns that a subscription arrived.
        owner.callback2?.onNewSubscription()
    }
}
