/*
 * Builds the app's real DI graph and runs it against the backend served by BackendStandInRule.
 * Alice signs in through LoginViewModel, and one stored training session is then posted with
 * postActivityCoroutine, which must return a positive server id. The steps must run in order: the
 * network has to report internet before the login, and the login has to succeed before the REST
 * client is built. Firebase and the database must also exist before the session is written.
 * close() shuts the database and clears its singleton for later tests.
 */
package com.jalrilia.tunturiroutes

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.authentication.AuthProvider
import app.data.db.ActivityMetrics
import app.data.db.ActivityRecord
import app.di.ViewModelComponentImpl
import com.google.firebase.FirebaseApp
import com.jalrilia.UiState
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository
import com.jalrilia.api.helper.retrofit.repositories.postActivityCoroutine
import com.jalrilia.login.LoginInput
import com.jalrilia.login.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule

/**
 * The application's own DI component, against the backend stand-in: its login view model signs in,
 * and the Retrofit client it builds (auth interceptor with the saved token) posts a recorded session.
 */
@RunWith(RobolectricTestRunner::class)
class AppBackendTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val app = ApplicationProvider.getApplicationContext<Tunturi>()

    @After
    fun close() {
        JalriliaDatabase.instance?.close()
        JalriliaDatabase.instance = null
    }

    @Test
    fun theAppsOwnClientSignsInAndPostsATrainingSession() {
        // The device is online (the client's connectivity interceptor answers offline without it).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Shadow capabilities gain NET_CAPABILITY_INTERNET and are attached to the active network,
        // so ConnectivityManager reports that network as having internet.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The application's generated Hilt component is cast to AppComponent so the test can reach
        // restClientProvider.
        val component = app.generatedComponent as AppComponent
        // The view model is looked up by its fully qualified class name; !! fails the test at once
        // if the map has no such key.
        val login = ViewModelComponentImpl(component, null, SavedStateHandle()).hiltViewModelMap["com.jalrilia.login.LoginViewModel"]!!.get() as LoginViewModel
        login.login(AuthProvider.JALRILIA, LoginInput.InputForm("alice", "alice-pass"))
        // The polling loop runs for at most 10 s. Each pass drains the main looper and sleeps 20
        // ms, and the loop stops once the state leaves Idle and Loading.
        val deadline = System.currentTimeMillis() + 10_000
        while ((login.uiState.value is UiState.Idle || login.uiState.value is UiState.Loading) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Only Success(JALRILIA) passes; an error state, or a state still Loading at the deadline,
        // fails here.
        assertEquals(UiState.Success(AuthProvider.JALRILIA), login.uiState.value)

        // Building the client hands the legacy upload its API; the upload needs the signed-in user.
        component.restClientProvider.get()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // Opened after the login, in the same process, so close() must release it even if the test
        // fails later.
        val database = JalriliaDatabase.getInstance(app)
        // The record matches the one in PostActivityWorkerTest, and its generated id links the
        // metrics row to it.
        val session = ActivityRecord().apply {
            trainingMode = "FREE_RIDE"; equipmentMode = "SIMULATION"; bikeType = "ROAD"
            startTimeSeconds = 1_700_000_000; endTimeSeconds = 1_700_000_060
            activityId = -1; videoId = -1; videoCoachingId = -1; workoutId = -1; gpsOnlyId = -1; intervalTrainingId = -1
            wheelCircumference = 2100; statsDeviceDpi = -1; videoQuality = ""; statsDeviceExternalMode = ""; multiplayerRoomId = ""; contestData = ""
        }
        session.id = database.activityDao().insert(session)
        database.activityDataDao().insertAndGetId(ActivityMetrics().apply { startTime = session.id!!; elapsedTime = 1000; distance = 400; power = 180 })
        // The value -1 means "not posted"; only a positive server id from the listener passes the
        // final check.
        var posted = -1
        // runBlocking waits until postActivityCoroutine returns before posted is checked.
        runBlocking {
            postActivityCoroutine(app, session, ActivitiesRepository(), object : ActivitiesRepository.PostActivityListener {
                // Throwing here makes a failed upload fail the test with its error code, rather
                // than leaving posted at -1.
                override fun onError(errorCode: Int) = throw AssertionError("upload failed: $errorCode")
                override fun onActivityPosted(serverActivityId: Int, activity: ActivityRecord) { posted = serverActivityId }
            })
        }
        assertTrue(posted > 0)
    }
}
