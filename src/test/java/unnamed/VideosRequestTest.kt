/*
 * Loads single videos through VideosRequest from the catalogue BackendStandInRule serves, and
 * checks that each request type yields its own VideoObject subclass with the catalogue's fields.
 */
package unnamed

import android.os.Looper
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoSection
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule

@RunWith(RobolectricTestRunner::class)
class VideosRequestTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * Turns the listener callback into a blocking call: it starts the request, then alternates
     * sleeping and draining the main looper until onVideoLoaded fires or 10 seconds pass, and
     * returns null on timeout.
     */
    private fun load(type: VideosRequest.Type, id: Int): VideoObject? {
        var loaded: VideoObject? = null
        val listener = object : VideosListener {
            override fun onVideoLoaded(videoObject: VideoObject) {
                loaded = videoObject
            }

            // List and error callbacks are ignored, so a failed request only shows up as the
            // timeout's null.
            override fun onVideosLoaded(videoObject: List<VideoObject>) = Unit
            override fun onVideosError() = Unit
        }
        VideosRequest(type, listener, null).apply { videoId = id }.execute()
        val end = System.currentTimeMillis() + 10_000
        while (loaded == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return loaded
    }

    /** The details screen's first load: a scenic video comes as a section video, a coaching video as a coaching one. */
    @Test
    fun videosLoadAsTheirKind() {
        // The cast throws on a wrong kind and also on null, so a timeout fails here too.
        val scenic = load(VideosRequest.Type.VIDEO_SELECT, 1) as VideoSection
        assertEquals("Col du Lautaret", scenic.title)
        assertEquals(12000, scenic.distance)
        assertEquals(VideoObject.AccessType.SUBSCRIPTION, scenic.accessType)
        val coaching = load(VideosRequest.Type.VIDEO_SELECT_COACHING, 21) as VideoCoaching
        assertEquals("Threshold intervals", coaching.title)
        assertEquals("bike", coaching.equipmentType)
    }
}
