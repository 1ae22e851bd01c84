/*
 * Listener tied to a MainServiceSocket that ignores every event it receives.
 */
package app.socket

import io.socket.emitter.Emitter

class MainSocketNoOpListener constructor(private val owner: MainServiceSocket) : Emitter.Listener{
      override fun call(vararg args : Any?) {
          // Intentionally left empty.
      }
  }
