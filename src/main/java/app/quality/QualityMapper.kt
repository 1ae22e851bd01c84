/*
 * Maps each MediaFormat to the VideoQuality of the same name; any other format falls back to HD.
 */
package app.quality

import util.map.VideoQuality

object QualityMapper {
    fun toVideoQuality(format: MediaFormat): VideoQuality {
        return when (format) {
            MediaFormat.SD -> VideoQuality.SD
            MediaFormat.HD -> VideoQuality.HD
            MediaFormat.FHD -> VideoQuality.FHD
            MediaFormat.HLS -> VideoQuality.HLS
            else -> VideoQuality.HD
        }
    }
}
