package app.quality

import util.map.VideoQuality

/**
 * A video's media format: the quality the user picks (stored under PreferenceKeys.resolutionKey by
 * [value]), the label shown for it, and the name a download row keeps ([formatName], read back by
 * [parse]). The order is the fallback chain of MediaUtils: each format falls back to the one before.
 */
enum class MediaFormat(@JvmField val value: String, @JvmField val label: String, val mimeType: String) {
    AUTO("auto", "auto", MIME_MP4),
    SD("sd", "sd", MIME_MP4),
    HD("hd", "hd", MIME_MP4),
    FHD("fhd", "fhd", MIME_MP4),
    HLS("hls", "hls", "application/x-mpegURL");

    val key: String get() = value

    val formatName: String get() = name

    fun toVideoQuality(): VideoQuality = QualityMapper.toVideoQuality(this)

    companion object {
        @JvmField
        val DEFAULT = HD

        /** The formats a user can pick from. */
        val supportedFormats: Set<MediaFormat> = linkedSetOf(AUTO, SD, HD, FHD)

        /** The format stored under [value]; an unknown or missing value gives [DEFAULT]. */
        @JvmStatic
        fun fromValue(value: String?): MediaFormat = entries.firstOrNull { it.value == value } ?: DEFAULT

        fun fromKey(key: String?): MediaFormat = fromValue(key)

        fun fromQuality(quality: VideoQuality): MediaFormat = when (quality) {
            VideoQuality.SD -> SD
            VideoQuality.HD -> HD
            VideoQuality.FHD -> FHD
            VideoQuality.HLS -> HLS
        }

        /** The format a download row names ([formatName]), or null for none. */
        fun parse(formatName: String?): MediaFormat? = entries.firstOrNull { it.formatName == formatName }
    }
}

private const val MIME_MP4 = "video/mp4"
