/*
 * Builds a coordinates API on the backend rule's v4 base and wraps it in a service holder. Each
 * lambda becomes a flow, collected for video 1, GPS-only track 41 and unknown video 999.
 */
package app.coordinates

import app.network.CoordinatesApi
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.api.helper.Coordinate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.BackendStandInRule

/** The coordinates the map mode loads for a video and for a GPS-only track, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoordinatesLambdaTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * A new holder is built for each call, with the scoped call adapter on an IO scope.
     */
    private fun holder() = CoordinateServiceHolder(
        Retrofit.Builder().baseUrl(backend.url + "v4/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
            .build().create(CoordinatesApi::class.java)
    )

    /**
     * The one emitted value is cast to a coordinate list, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun videoAndTrackCoordinatesAreEmittedAndAnUnknownVideoEmitsNothing(): Unit = runBlocking {
        // single requires exactly one emission from the lambda.
        val video = flow(CoordinatesLambda(holder(), 1)).toList().single() as List<Coordinate>
        // The first three points lie at distances 0, 1200 and 2400.
        assertEquals(listOf(0f, 1200f, 2400f), video.take(3).map { it.distance })
        assertEquals(45.03f, video.first().lat)

        val track = flow(GpsOnlyCoordinatesLambda(holder(), 41)).toList().single() as List<Coordinate>
        // Track 41 yields 11 points.
        assertEquals(11, track.size)

        // A failed request is only logged: the flow completes without a value.
        assertEquals(emptyList<Any?>(), flow(CoordinatesLambda(holder(), 999)).toList())
    }
}
