/*
 * Gson-mapped stop command that names its video by the JSON "id"; the id is set at construction
 * but can be changed afterwards.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class VideoStop(@field:SerializedName("id") var videoId: String?) :
    Serializable {
    companion object {
        private const val serialVersionUID = 1309241548314603519L
    }


    /**
     * Only videoId takes part in equality and hashCode, so a null id equals another null id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is VideoStop) {
            videoId == other.videoId
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(videoId)
    }

    override fun toString(): String {
        return "VideoStop {" +
                "videoId='" + videoId + '\'' +
                '}'
    }
}
