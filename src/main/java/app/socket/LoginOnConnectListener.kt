/*
 * On the socket's connect event, sends one login carrying the owner's user and device ids. It then
 * sets the connected flag, so repeated connect events skip the login.
 */
package app.socket

import logging.AppLogger
import com.google.gson.Gson
import io.socket.emitter.Emitter
import org.json.JSONObject

class LoginOnConnectListener constructor(private val owner: MainServiceSocket) : Emitter.Listener {
 override fun call(vararg args: Any?) {
  AppLogger.logger.setTag("MainServiceSocket").debug("MDS : connection")
  if (!owner.connected) {
   // Log the device in
   owner.socket?.emit(
    "login",
    JSONObject(Gson().toJson(MainServiceSocket.PayloadConnect(owner.userId, owner.deviceId)))
   )
   owner.connected = true
  }

 }
}
