/*
 * Loads video 1's route into AgoraEngineWrapper through two loaders. FetchCoordinatesCoroutine
 * runs directly against a v3 client built on the backend rule's URL. LoadCoordinatesCoroutine is
 * polled for on the main looper. Both tests expect the same 11 coordinates and a coordinateMap
 * keyed by video second.
 */
package com.jalrilia.trainingapps.helper.activity.play

import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.BackendStandInRule

/** The route of the video to play, loaded from the backend stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class FetchCoordinatesCoroutineTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun reset() = AgoraEngineWrapper.reset()

    @Test
    fun theVideosCoordinatesAreKeptWithTheirIndexByVideoSecond() = runBlocking {
        // The legacy client is assigned by hand here; the second test assigns none and uses
        // whatever LegacyHolder already holds.
        LegacyHolder.apiV3Client = Retrofit.Builder().baseUrl(backend.url + "v3/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(JalriliaService::class.java)
        // The loaders take no arguments, so the video they load is the one started here.
        AgoraEngineWrapper.startVideo(1, AgoraEngineWrapper.PlayEvent.DISCOVERY, null, false)

        // The assertions follow right after run() returns with no polling, so the coordinates must
        // already be stored by then.
        FetchCoordinatesCoroutine().run()

        assertEquals(11, AgoraEngineWrapper.coordinates.size)
        // getValue throws if no coordinate is keyed at second 240.
        assertEquals(1200f, AgoraEngineWrapper.coordinateMap.getValue(240).distance)
    }

    /** The path every device but Android 5.1 takes: the legacy v3 request gives the list out of its {"data": [...]} answer. */
    @Test
    fun theLegacyRequestLoadsTheSameRoute() = runBlocking {
        AgoraEngineWrapper.startVideo(1, AgoraEngineWrapper.PlayEvent.DISCOVERY, null, false)

        LoadCoordinatesCoroutine().run()
        // Up to 100 passes idle the main looper so that main-thread callbacks from the request can
        // run.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (AgoraEngineWrapper.coordinates.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }

        assertEquals(11, AgoraEngineWrapper.coordinates.size)
        assertEquals(1200f, AgoraEngineWrapper.coordinateMap.getValue(240).distance)
    }
}
