package api.callbacks

import android.os.Looper
import com.jalrilia.content.VideoObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.operators.CallableObservable
import stubs.server.BackendStandInRule

/** The legacy v3 request that loads the video to play, wired as the play session loader wires it. */
@RunWith(RobolectricTestRunner::class)
class VideoRequestTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun theSelectedVideoReachesTheListenerOnTheMainThread() {
        val heard = mutableListOf<String>()
        val request = VideoRequest(VideoRequest.Source.VIDEO_SELECT, 1, object : VideoListener {
            override fun onStart() { heard += "start" }
            override fun onVideosLoaded(videos: ArrayList<*>) { heard += "list" }
            override fun onVideoLoaded(video: VideoObject) { heard += "${video.id} ${video.name}" }
            override fun onError() { heard += "error" }
        })
        request.path = "videos/1"
        request.jsonObservable = CallableObservable(JsonFetchTaskB(request))
        request.listHandler = VideoListHandler(request)
        request.videoHandler = VideoHandler(request)

        request.start()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (heard.size > 1) return@repeat
            Thread.sleep(50)
        }

        assertEquals(listOf("start", "1 Col du Lautaret"), heard)
    }
}
