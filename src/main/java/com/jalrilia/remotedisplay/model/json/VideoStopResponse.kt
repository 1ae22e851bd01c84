/*
 * Gson-mapped reply to a stop command that echoes the video id with success, error and code. Every
 * field is nullable, so a key missing from the JSON leaves it null.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoStopResponse : Serializable {

    companion object {
        private const val serialVersionUID = 1058521185849965806L
    }

    @SerializedName("id")
    var videoId: String? = null

    @SerializedName("success")
    var success: Boolean? = null

    @SerializedName("error")
    var error: String? = null

    @SerializedName("code")
    var code: Int? = null


    override fun toString(): String {
        return "VideoStopResponse(videoId=$videoId, success=$success, error=$error, code=$code)"
    }
}
