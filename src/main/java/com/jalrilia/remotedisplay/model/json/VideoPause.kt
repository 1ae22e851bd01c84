/*
 * Gson-mapped pause command that names its video by the JSON "id"; the id is set at construction
 * and may be null.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class VideoPause(@field:SerializedName("id") var videoId: String?) :
    Serializable {

    companion object {
        private const val serialVersionUID = 1309241548314603519L
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is VideoPause) {
            videoId == other.videoId
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(videoId)
    }

    override fun toString(): String {
        return "VideoPause{" +
                "videoId='" + videoId + '\'' +
                '}'
    }
}
