/*
 * Signs in against the backend rule's URL, looks up the exerciseBike brand named Tests, and shows
 * MockAddingContent with settings naming that brand's single smart model. The composed content's
 * model must then register equipment for alice. The test waits for this on the main thread and
 * checks the equipment's type and model_id.
 */
package app.equipment3

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import app.sensor.MachineType
import com.google.firebase.FirebaseApp
import com.jalrilia.MainViewModel
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepMockAddingViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.OnboardingSettings
import screen.OnboardingSettingsStore
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.awaitMain
import testing.closeAppSingletons

/** The onboarding's mock step (the catalogue's test brand, for an admin): the mock of the chosen machine type is registered on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MockAddingTest {
    /**
     * Order 0 makes the backend rule wrap the other two, so it is up before the host activity and
     * compose rule start and is torn down after them.
     */
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val host = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @After
    fun close() = closeAppSingletons()

    @Test
    fun theMockStepRegistersTheMockBike() {
        val signedIn = SignedInComponent(backend.url)
        // Firebase may already be initialized by an earlier test in the same JVM, and initializing
        // the default app twice throws.
        if (FirebaseApp.getApps(signedIn.app).isEmpty()) FirebaseApp.initializeApp(signedIn.app)
        signedIn.model<MainViewModel>(MainViewModel::class.java.name)
        val brand = runBlocking { signedIn.component.equipmentRepositoryProvider.get().getAllEquipments(null, null, listOf("exerciseBike"), null).single() }
            .single { it.name == "Tests" }
        val settings = OnboardingSettings(onboardingSelectedMachineType = MachineType.EXERCISE_BIKE,
            onboardingSelectedEquipmentModel = brand, onboardingSelectedEquipmentType = brand.smart.single())
        val model = signedIn.model<OnboardingConnexionStepMockAddingViewModel>(OnboardingConnexionStepMockAddingViewModel::class.java.name)

        compose.setContent {
            // The settings reach the content through OnboardingSettingsStore.dataStore, and the
            // event flow is a fresh MutableSharedFlow that nothing collects.
            CompositionLocalProvider(OnboardingSettingsStore.dataStore provides settings) { MockAddingContent(eventEmitter = MutableSharedFlow(), model = model) }
        }

        val alice = BackendStandIn.store(backend.url)!!.users.values.first { it.username == "alice" }
        // awaitMain waits until alice's stored equipment list is not empty, and the assertions
        // then require exactly one entry.
        awaitMain { alice.equipments.isNotEmpty() }
        assertEquals("device_105", alice.equipments.single().get("type").asString)
        assertEquals(brand.smart.single().id.toString(), alice.equipments.single().get("model_id").asString)
    }
}
