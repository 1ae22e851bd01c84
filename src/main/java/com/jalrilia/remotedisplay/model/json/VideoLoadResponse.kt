/*
 * Gson-mapped acknowledgement of a load request that echoes the video id along with success, error
 * and code. Every field is nullable, so a key missing from the JSON stays null rather than
 * defaulting to false or 0.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoLoadResponse : Serializable {

    companion object {
        private const val serialVersionUID = 6651072983149392644L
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
        return "VideoLoadResponse(videoId=$videoId, success=$success, error=$error, code=$code)"
    }
}
