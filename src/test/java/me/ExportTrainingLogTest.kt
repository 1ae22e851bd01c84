package me

import androidx.lifecycle.SavedStateHandle
import app.devicedata.MessageLevel
import app.di.ViewModelComponentImpl
import com.google.firebase.FirebaseApp
import app.dto.Platform
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.SignedInComponent
import testing.closeAppSingletons

/** The training log's export (the platforms picked in ResultExportScreen), with the view model the app's component builds, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExportTrainingLogTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    @Test
    fun anExportToAnUnlinkedPlatformEndsInTheErrorMessage() {
        val signedIn = SignedInComponent(backend.url)
        // The error path records the failure with Crashlytics, as the app does once Firebase is up.
        if (FirebaseApp.getApps(signedIn.app).isEmpty()) FirebaseApp.initializeApp(signedIn.app)
        val store = BackendStandIn.store(backend.url)!!
        val model = ViewModelComponentImpl(signedIn.component, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.trainingLog.TrainingLogViewModel"]!!.get() as TrainingLogViewModel
        model.selectedIndex = store.activities.values.first { it.userId == store.users.values.first { u -> u.username == "alice" }.id }.id

        val shown = mutableListOf<Int?>()

        runBlocking {
            // Each message as it is posted: the snackbar keeps only the last one.
            val watch = launch(Dispatchers.Unconfined) {
                model.applicationStateHandler.stateFlow.collect { shown += it.snackBarData?.messageResId }
            }
            // The stand-in answers the share request with 422: alice has linked no platform.
            ExportTrainingLogAction(model, listOf(Platform("strava")))
            watch.cancel()
        }

        val message = model.applicationStateHandler.stateFlow.value.snackBarData!!
        assertEquals(MessageLevel.ERROR to R.string.activity_not_available, message.level to message.messageResId)
        // No success is shown for the export that failed.
        assertFalse(shown.toString(), R.string.logbook_exportto_success in shown)
    }
}
