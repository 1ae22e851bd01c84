/*
 * Gets the activities-page view model from the app's own generated component instead of building
 * it by hand. It first makes Robolectric report an internet-capable network. Then it signs alice
 * in over plain HTTP and saves her token and id through the component's preferences provider. Own
 * and another user's sessions are then fetched, and a training-log summary is loaded. App
 * singletons are closed in finally, so they close even when an assertion fails.
 */
package com.jalrilia.profile.activities

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.core.UserTrainingLog
import app.core2.AppUtils
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.Session
import com.jalrilia.training.user.UserObject
import com.jalrilia.tunturiroutes.Tunturi
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import profile.activities.ui.DayActivitiesLoader
import stubs.server.BackendStandInRule
import testing.closeAppSingletons
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The profile's activities page (the training tab's jobs), with the view model the app's component builds, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserActivitiesPageTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * Waits only while the state is Loading, up to ten seconds; any other state, Idle included, is
     * returned at once.
     */
    private fun await(state: () -> UiState<*>): UiState<*> {
        val deadline = System.currentTimeMillis() + 10_000
        while (state() is UiState.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return state()
    }

    @Suppress("UNCHECKED_CAST")
    private fun sessions(state: UiState<*>) = ((state as Resource.Success<*>).data as ResourcePaginated<Session>).data

    @Test
    fun ownAndOtherUsersSessionsAndTheMonthsSummaryLoad() {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is given an internet capability, so code that checks connectivity
        // through ConnectivityManager sees a connection.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val signIn = Request.Builder().url(backend.url + "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}").post(ByteArray(0).toRequestBody()).build()
        // The sign-in response's data object is read as a UserObject, which supplies both alice's
        // token and her id.
        val alice = OkHttpClient().newCall(signIn).execute().use {
            Gson().fromJson(JsonParser.parseString(it.body!!.string()).asJsonObject["data"], UserObject::class.java)
        }
        val component = app.generatedComponent as AppComponent
        // The session is saved before any view model is built, so the pages' requests are made as
        // alice.
        component.userPreferencesProvider.get().saveSession(alice.getAccessToken(), alice.id)
        // Each call creates a new component with a fresh SavedStateHandle, so mine and bruno are
        // separate view model instances.
        fun page() = ViewModelComponentImpl(component, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.profile.activities.UserActivitiesPageViewModel"]!!.get() as UserActivitiesPageViewModel

        try {
            // The stand-in's catalogue: alice rode one session (scenic video 2), bruno (user 2) one.
            val mine = page()
            mine.fetchActivities(true, alice.id, null, null, false, JalriliaSport.ALL)
            // Exactly one session is expected, and it must belong to alice.
            assertEquals(listOf(alice.id), sessions(await { mine.activitiesFlow.value }).map { it.userId })

            val bruno = page()
            bruno.fetchActivities(false, 2, null, null, false, JalriliaSport.ALL)
            // For user 2, exactly one session, belonging to that user, is expected.
            assertEquals(listOf(2), sessions(await { bruno.activitiesFlow.value }).map { it.userId })

            // The training log from the first day of the year of alice's session two days ago: that session's month.
            val day = Date(System.currentTimeMillis() - 2 * 86_400_000L)
            // The "yyyy-01-01" pattern keeps only the year and fixes month and day, so any day of
            // a year becomes that year's January 1. The loader is given mine, and the result is
            // read back from mine's personalChallengesFlow.
            mine.viewModelScope.launch { DayActivitiesLoader(alice.id, true, mine, SimpleDateFormat("yyyy-01-01", Locale.US).format(day), JalriliaSport.ALL) }
            // Exactly one training log is expected; single() throws on zero logs or on more than
            // one.
            val log = ((await { mine.personalChallengesFlow.value } as Resource.Success<*>).data as List<*>).single() as UserTrainingLog
            // The "M" pattern gives the month number without padding, so a session in March gives
            // the expected pair (3, 1): one month with one session.
            assertEquals(listOf(SimpleDateFormat("M", Locale.US).format(day).toInt() to 1), log.months.map { it.month to it.sessions })
        } finally {
            // Closed in finally, so singletons are released even after a failed assertion.
            closeAppSingletons()
        }
    }
}
