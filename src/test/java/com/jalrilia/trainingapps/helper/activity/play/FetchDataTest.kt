/*
 * Calls AgoraEngineWrapper.fetchData for the video URL and the coordinates of discovery video 1,
 * using a v3 client on the backend rule's URL, and records the listener's callbacks. The loop
 * idles the main looper until a start request or any error appears. The test then expects each
 * kind to report loaded in the order requested, then one start request, with URLs and 11
 * coordinates stored.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.os.Looper
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.BackendStandInRule

/** The loading screen's data load of a discovery video (its route), from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FetchDataTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun reset() = AgoraEngineWrapper.reset()

    @Test
    fun theTrainingStartsOnceTheUrlsAndRouteAreLoaded() {
        LegacyHolder.apiV3Client = Retrofit.Builder().baseUrl(backend.url + "v3/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(JalriliaService::class.java)
        // fetchData takes only data kinds, so the video it loads comes from this call.
        AgoraEngineWrapper.startVideo(1, AgoraEngineWrapper.PlayEvent.DISCOVERY, null, false)
        val events = ArrayList<String>()
        AgoraEngineWrapper.playStateListener = object : PlayStateListener {
            override fun onProgress(progress: Int, max: Int) {}
            // Both error callbacks add an entry starting with "error", which ends the wait early
            // and makes the list assertion show the error.
            override fun onError(message: String) { events += "error" }
            override fun onVideoError(data: AgoraEngineWrapper.DataKind) { events += "error $data" }
            override fun onStartRequested() { events += "start" }
            override fun onVideoLoaded(data: AgoraEngineWrapper.DataKind) { events += data.name }
        }

        AgoraEngineWrapper.fetchData(AgoraEngineWrapper.DataKind.VIDEO_URL, AgoraEngineWrapper.DataKind.COORDINATE)
        val end = System.currentTimeMillis() + 5000
        // Bounded at 5 s, with 10 ms sleeps between main-looper idles.
        while ("start" !in events && events.none { it.startsWith("error") } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // The list is compared exactly, so a duplicate load or an extra start request also fails.
        assertEquals(listOf("VIDEO_URL", "COORDINATE", "start"), events)
        assertTrue(AgoraEngineWrapper.urlSource.urls.isNotEmpty())
        assertEquals(11, AgoraEngineWrapper.coordinates.size)
    }
}
