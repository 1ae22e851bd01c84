/*
 * Gson-mapped message that names the ended video by its JSON "id"; that id alone gives the object
 * its identity.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class VideoEnd : Serializable {

    companion object {
        private const val serialVersionUID = -697847033249325769L
    }


    @SerializedName("id")
    var videoId: String? = null

    /**
     * Equality and hashCode both use only videoId, so two instances with null ids are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is VideoEnd) {
            videoId == other.videoId
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(videoId)
    }

    override fun toString(): String {
        return "VideoEnd{" +
                "videoId='" + videoId + '\'' +
                '}'
    }
}
