package app.socket

import com.google.gson.annotations.SerializedName

/**
 * Socket for the multi-device service.
 *
 */
class MainServiceSocket  constructor(val userId: Int, val deviceId: String)  : SocketClient(null) {

    // Payload of the login event
    data class PayloadConnect(
        @SerializedName("user_id")
        val userId: Int,
        @SerializedName("device_id")
        val deviceId: String)

    /**
     * Set at construction so connect() can be called at once; with no callback, build errors are
     * only logged.
     */
    init {
        urlSocket = "https://multi-device.trainer.example:7500"
    }
}
