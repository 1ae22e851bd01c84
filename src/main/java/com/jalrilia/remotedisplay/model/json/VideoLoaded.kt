/*
 * Gson-mapped notice that a video finished loading; it names the video by "id" and carries a
 * nullable success flag.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class VideoLoaded : Serializable {
    companion object {
        private const val serialVersionUID = 6651072983149392644L
    }
    
    @SerializedName("id")
    var videoId: String? = null


    @SerializedName("success")
    var success: Boolean? = null

    /**
     * Equal only when both videoId and success match, with null matching null; hashCode combines
     * the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is VideoLoaded) {
            videoId == other.videoId && success == other.success
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(videoId, success)
    }

    override fun toString(): String {
        return "VideoLoaded{" +
                "videoId='" + videoId + '\'' +
                ", success=" + success +
                '}'
    }
}
