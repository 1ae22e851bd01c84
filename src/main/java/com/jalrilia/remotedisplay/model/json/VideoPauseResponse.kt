/*
 * Gson-mapped reply to a pause command that echoes the video id with success, error and code. Each
 * field is null when its key is absent from the JSON.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoPauseResponse : Serializable {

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
        return "VideoPauseResponse(videoId=$videoId, success=$success, error=$error, code=$code)"
    }
}
