/*
 * Gson-mapped, Java-serializable record of a video's id, playback speed and time. Instances are
 * compared and hashed by value over those three fields, so two objects parsed from the same JSON
 * are equal and share a hash code.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class VideoTime : Serializable {

    @SerializedName("id")
    var videoId: String? = null

    @SerializedName("speed")
    var videoSpeed: Double? = null

    @SerializedName("time")
    var time: Long? = null

    companion object {
        private const val serialVersionUID: Long = -6847310886140840312L
    }

    // override the equals() method
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Compares the exact runtime classes, so an instance of a subclass is never equal to a
        // VideoTime.
        if (other == null || VideoTime::class.java != other.javaClass) {
            return false
        }
        val that = other as VideoTime
        return (videoId == that.videoId && videoSpeed == that.videoSpeed
                && time == that.time)
    }

    // override the hashCode() method
    override fun hashCode(): Int {
        return Objects.hash(videoId, videoSpeed, time)

    }

    override fun toString(): String {
        return "VideoTime{" +
                "videoId='" + videoId + '\''.toString() +
                ", videoSpeed=" + videoSpeed +
                ", time=" + time +
                '}'.toString()
    }
}
