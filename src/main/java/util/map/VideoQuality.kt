package util.map

/**
 * A video's quality, as the backend keys its video URLs ("sd", "hd", "fhd", "hls") and as the
 * preferences store the chosen one.
 */
enum class VideoQuality(val key: String) {
    SD("sd"),
    HD("hd"),
    FHD("fhd"),
    HLS("hls");

    companion object {
        val DEFAULT = HD

        /** The quality stored under [key]; an unknown or missing key gives [DEFAULT]. */
        fun fromKey(key: String?): VideoQuality = entries.firstOrNull { it.key == key } ?: DEFAULT
    }
}
