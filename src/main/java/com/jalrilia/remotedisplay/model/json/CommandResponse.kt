package com.jalrilia.remotedisplay.model.json

import java.io.Serializable

class CommandResponse : Serializable {
    @serialization.SerializedName("success")
    var success: Boolean = false

    @serialization.SerializedName("message")
    var message: String? = null

    @serialization.SerializedName("error")
    private var error: String? = null

    /**
     * Leaves error out, so a failed command logs only success and message.
     */
    override fun toString(): String {
        return "CommandResponse : $success | Message : $message"
    }

}
