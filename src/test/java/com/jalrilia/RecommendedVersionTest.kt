/*
 * Raises the backend's recommended version, runs MainViewModel's version check, shows the error
 * screen it leads to and presses Later. The rules run in order: host activity, backend, then
 * compose. awaitMain holds the test until the model's state flow reaches each expected value
 * before it is asserted.
 */
package com.jalrilia

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.AdvertisementAnalyticsEvent
import app.ErrorType
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.awaitMain

/** A recommended update is a choice: the start-up error screen's Later goes on with alice's start. */
@RunWith(RobolectricTestRunner::class)
class RecommendedVersionTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun laterGoesOnWithTheStart() {
        // The version record on the backend gets "recommended" set to 99.0.0, and the check is
        // expected to report a recommended update.
        BackendStandIn.store(backend.url)!!.version.addProperty("recommended", "99.0.0")
        val signedIn = SignedInComponent(backend.url)
        // The view model logs through Crashlytics, which the program's start sets up.
        if (FirebaseApp.getApps(signedIn.app).isEmpty()) FirebaseApp.initializeApp(signedIn.app)
        // The view model is built by class name through the signed-in component against the same
        // backend.
        val model = signedIn.model<MainViewModel>("com.jalrilia.MainViewModel")
        val state = model.applicationStateFlow
        model.checkApplicationVersion()
        awaitMain { state.value.initializationCause != null }
        assertEquals(ErrorType.APPLICATION_RECOMMENDED_VERSION_AVAILABLE, state.value.initializationCause)

        compose.mainClock.autoAdvance = false
        compose.setContent { ShowErrorState(state.value.initializationCause!!, model, state.value) }
        // No message with an empty detail: the version check gives none.
        val emptyDetail = String.format(signedIn.app.getString(ErrorType.APPLICATION_RECOMMENDED_VERSION_AVAILABLE.messageRes), "")
        compose.onAllNodesWithText(emptyDetail).assertCountEquals(0)
        compose.onNodeWithText("Later").performClick()
        // Later resumes the start: the wait ends once the RETRIEVE_USER checkpoint holds a
        // success.
        awaitMain { state.value.checkpoints[AdvertisementAnalyticsEvent.RETRIEVE_USER] is Resource.Success }

        // The error cause is cleared and alice's account has been loaded.
        assertEquals(null, state.value.initializationCause)
        assertEquals("alice", state.value.userContext.apiLoadedUser?.username)
    }
}
