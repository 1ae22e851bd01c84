/*
 * Checks MediaUtils.getMediaUrl's fallback between qualities and its handling of a video with no
 * URLs. On such a video the boolean argument decides between returning null and throwing
 * MediaException.
 */
package app.serial2

import app.quality.MediaFormat
import com.jalrilia.content.VideoSection
import com.jalrilia.media.MediaException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.map.VideoQuality

/** The player's media URL: the quality asked for, else the next lower one that the video has. */
@RunWith(RobolectricTestRunner::class)
class MediaUtilsTest {

    @Test
    fun aMissingQualityFallsBackToTheNextLowerOneAndAnExhaustedChainFails() {
        val video = VideoSection(id = 7, urls = mutableMapOf(VideoQuality.SD to "https://media.invalid/7/sd.mp4"))
        // FHD is asked for but only SD is present, so the lower SD URL is returned.
        assertEquals("https://media.invalid/7/sd.mp4", MediaUtils.getMediaUrl(video, MediaFormat.FHD, false))

        val none = VideoSection(id = 8)
        // With no URL at all, true yields null and false throws.
        assertNull(MediaUtils.getMediaUrl(none, MediaFormat.HD, true))
        assertThrows(MediaException::class.java) { MediaUtils.getMediaUrl(none, MediaFormat.HD, false) }
    }
}
