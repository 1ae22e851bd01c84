/*
 * Gson-mapped request to change the playback speed of the video named by "id". Both values come
 * through the constructor, and either may be null.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class VideoSpeed(
    @field:SerializedName("id") var videoId: String?, @field:SerializedName(
        "speed"
    ) var videoSpeed: Double?
) : Serializable {

    companion object {
        private const val serialVersionUID = 4202212367287566899L
    }

    /**
     * Equality needs both id and speed to match, and hashCode combines the same two fields to stay
     * consistent with it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is VideoSpeed) {
            videoId == other.videoId && videoSpeed == other.videoSpeed
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(videoId, videoSpeed)
    }

    override fun toString(): String {
        return "VideoSpeed{" +
                "videoId='" + videoId + '\'' +
                ", videoSpeed=" + videoSpeed +
                '}'
    }
}
