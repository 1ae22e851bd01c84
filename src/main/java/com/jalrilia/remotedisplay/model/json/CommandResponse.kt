/*
 * Reply to a command with public success and message fields. The private error is left out of
 * toString. There is no equals override, so comparisons go by identity.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CommandResponse : Serializable {
    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("message")
    var message: String? = null

    @SerializedName("error")
    private var error: String? = null

    override fun toString(): String {
        return "CommandResponse : $success | Message : $message"
    }

}
