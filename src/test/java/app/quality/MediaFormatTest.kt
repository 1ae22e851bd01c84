package app.quality

import org.junit.Assert.assertEquals
import org.junit.Test
import util.map.VideoQuality

class MediaFormatTest {

    @Test
    fun storedQualityReadsBackAndUnknownFallsBackToDefault() {
        // A quality picked by the user is stored by its value and read back to the same quality.
        for (quality in VideoQuality.entries) {
            val stored = MediaFormat.fromQuality(quality).value
            assertEquals(quality, QualityMapper.toVideoQuality(MediaFormat.fromValue(stored)))
        }
        assertEquals(MediaFormat.HD, MediaFormat.fromValue(null))
        assertEquals(MediaFormat.HD, MediaFormat.fromValue("uhd"))
        // A download row keeps the format's name and reads it back.
        assertEquals(MediaFormat.FHD, MediaFormat.parse(MediaFormat.FHD.formatName))
    }
}
