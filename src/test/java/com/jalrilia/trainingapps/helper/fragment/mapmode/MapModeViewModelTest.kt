/*
 * Marks route 42 as a favourite with a direct POST through the signed-in client. It then builds
 * MapModeViewModel over a MapModeRepository whose CoordinatesApi comes from the same Retrofit.
 * After reloading the favourites it polls until the LiveData has a value, which must be exactly
 * that one route.
 */
package com.jalrilia.trainingapps.helper.fragment.mapmode

import android.os.Looper
import app.coordinates.CoordinateServiceHolder
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import app.network.CoordinatesApi
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp

/** The my-tracks grid: the signed-in user's favourite routes, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MapModeViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun reloadingTheFavouritesShowsTheUsersFavouriteRoutes() {
        val retrofit = TestApp.signedInRetrofit(backend.url)
        // newBuilder keeps the signed-in setup and changes only the base URL to the v3 path.
        LegacyHolder.apiV3Client = retrofit.newBuilder().baseUrl(backend.url + "v3/").build().create(JalriliaService::class.java)
        // callFactory is the HTTP client Retrofit uses, so the raw POST carries the same signed-in
        // setup.
        val client = retrofit.callFactory()
        // execute() is synchronous, so the favourite exists before the reload. The empty body is
        // there because OkHttp requires a body for POST, and close() releases the response.
        client.newCall(Request.Builder().url(backend.url + "v3/me/favorites/gpsOnly/42").post(ByteArray(0).toRequestBody()).build()).execute().close()
        val viewModel = MapModeViewModel(MapModeRepository(CoordinateServiceHolder(retrofit.create(CoordinatesApi::class.java))))
        // observeForever makes the LiveData active without a lifecycle owner; the empty observer
        // only keeps it active.
        viewModel.favourites.observeForever {}

        viewModel.reloadFavoritesTracks()
        val end = System.currentTimeMillis() + 5000
        // Bounded at 5 s, idling the main looper so main-thread updates to the LiveData can land.
        while (viewModel.favourites.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Compared exactly: any other favourite route of the user would also fail it.
        assertEquals(listOf(42), viewModel.favourites.value!!.map { it.id })
    }
}
