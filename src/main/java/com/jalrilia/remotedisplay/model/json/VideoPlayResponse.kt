/*
 * Gson-mapped reply to a play command that echoes the id and speed along with success, error and
 * code. All fields are nullable, so keys absent from the JSON stay null.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoPlayResponse : Serializable {

    companion object {
        private const val serialVersionUID = 3236220461463001288L
    }

    @SerializedName("id")
    var videoId: String? = null

    @SerializedName("speed")
    var videoSpeed: Double? = null

    @SerializedName("success")
    var success: Boolean? = null

    @SerializedName("error")
    var error: String? = null

    @SerializedName("code")
    var code: Int? = null


    override fun toString(): String {
        return "VideoPlayResponse(videoId=$videoId, videoSpeed=$videoSpeed, success=$success, error=$error, code=$code)"
    }
}
