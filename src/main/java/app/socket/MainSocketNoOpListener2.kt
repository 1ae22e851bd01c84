/*
 * Second MainServiceSocket listener; its call does nothing with the event.
 */
package app.socket

import io.socket.emitter.Emitter

class MainSocketNoOpListener2 constructor(private val owner: MainServiceSocket) : Emitter.Listener{
    override fun call(vararg args : Any?) {
        // Intentionally left empty.
    }
}
