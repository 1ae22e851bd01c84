package util.map

import com.google.gson.annotations.SerializedName

/**
 * A video's quality, as the backend keys its video URLs ("sd", "hd", "fhd", "hls") and as the
 * preferences store the chosen one.
 */
enum class VideoQuality(val key: String) {
    @SerializedName("sd") SD("sd"),
    @SerializedName("hd") HD("hd"),
    @SerializedName("fhd") FHD("fhd"),
    @SerializedName("hls") HLS("hls");

    companion object {
        val DEFAULT = HD

        /** The quality stored under [key]; an unknown or missing key gives [DEFAULT]. */
        fun fromKey(key: String?): VideoQuality = entries.firstOrNull { it.key == key } ?: DEFAULT
    }
}
