/*
 * Gson-mapped reply to a speed change that echoes id and speed with success and error, each of
 * which stays null when its key is absent.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoSpeedResponse : Serializable {

    companion object {
        private const val serialVersionUID = 2871190460960390503L
    }

    @SerializedName("id")
    var videoId: String? = null

    @SerializedName("speed")
    var videoSpeed: Double? = null

    @SerializedName("success")
    var success: Boolean? = null

    @SerializedName("error")
    var error: String? = null

    /**
     * Unlike the other fields this is a non-null Int, so an absent "code" key leaves it at 0
     * instead of null.
     */
    @SerializedName("code")
    var code: Int = 0

    override fun toString(): String {
        return "VideoSpeedResponse(videoId=$videoId, videoSpeed=$videoSpeed, success=$success, error=$error, code=$code)"
    }
}
