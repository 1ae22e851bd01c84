package com.jalrilia.trainingapps.helper.activity.play

import app.core2.Activity2
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import app.play.listeners.Contributors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.BackendStandInRule

/** The riders of a video: its mates, then their details as the app asks for them ([{id, type}]). */
@RunWith(RobolectricTestRunner::class)
class FetchMatesTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun reset() {
        AgoraEngineWrapper.reset()
        Contributors.update(emptyList<Any>())
    }

    @Test
    fun theVideosMatesComeBackAsRidersWithTheirSamples() = runBlocking {
        LegacyHolder.apiV3Client = Retrofit.Builder().baseUrl(backend.url + "v3/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(JalriliaService::class.java)
        // Outside discovery the other riders' best rides are asked for too.
        AgoraEngineWrapper.startVideo(1, AgoraEngineWrapper.PlayEvent.WORKOUT, null, false)

        AgoraEngineWrapper.fetchMates("bike")
        AgoraEngineWrapper.fetchMateDetails()

        // The seeded rides of video 1 are users 2 and 4, other riders to the guest.
        assertEquals(setOf(2, 4), Contributors.mates.map { it.id }.toSet())
        assertEquals(setOf(Activity2.ActivityType2.CONTRIBUTOR), Contributors.mates.map { it.type }.toSet())
    }
}
