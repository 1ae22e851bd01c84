/*
 * Holds the reply to a handshake, read from JSON through the Gson field names, and turns the peer
 * it describes into a JalriliaRemoteDevice. The success, error and code fields only carry status.
 * toRemoteDevice reads only otherClient and its nested browser data.
 */
package com.jalrilia.remotedisplay.model.json

import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HandshakeResponse : Serializable {
    companion object {
        private const val serialVersionUID = 7272699504885658285L
    }

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("error")
    var error: String? = null

    @SerializedName("otherClient")
    var otherClient: OtherClient? = null

    @SerializedName("code")
    var code: Int = 0

    /**
     * Returns null unless otherClient and its browser are both present; a null field inside
     * browser is passed through to the device as null.
     */
    fun toRemoteDevice(): JalriliaRemoteDevice? {
        var friendlyName = "Internet"

        // Builds the label from device, OS and the browser name in brackets, and falls back to
        // "Internet" when device is null. For example, device Pixel, OS Android and browser Chrome
        // give "Pixel Android (Chrome)".
        if (this.otherClient != null && this.otherClient!!.browser != null) {
            if (this.otherClient!!.browser?.device != null) {
                friendlyName = this.otherClient!!.browser!!.device!!
            }
            val deviceOs = if (this.otherClient!!.browser?.deviceOs != null) {
                this.otherClient!!.browser?.deviceOs
            } else {
                ""
            }
            val browser = if (this.otherClient!!.browser?.browser != null) {
                "(" + this.otherClient!!.browser?.browser + ")"
            } else {
                ""
            }
            // The widths in %1s %2s %3s pad each part on the left to at least 1, 2 and 3
            // characters, so a missing part leaves spaces in the label instead of vanishing.
            friendlyName = String.format("%1s %2s %3s", friendlyName, deviceOs, browser)
        }

        return if (this.otherClient != null && this.otherClient!!.browser != null) {
            val browserData = this.otherClient!!.browser
            val ip = this.otherClient!!.ip
            val model = browserData?.device
            val osVersion = browserData?.deviceOs
            val browser = browserData?.browser
            val browserVersion = browserData?.browserVersion

            val browserId = browserData?.browserId
            val feature = browserData?.features
            val allowDiscovery = feature?.discovery
            val allowChallenge = feature?.challenge

            JalriliaRemoteDevice(
                null,
                browserId,
                osVersion,
                friendlyName,
                browser,
                browserVersion,
                model,
                ip,
                allowDiscovery,
                allowChallenge
            )
        } else {
            null
        }
    }

    override fun toString(): String {
        return "HandshakeResponse(success=$success, error=$error, otherClient=$otherClient, code=$code)"
    }

}
