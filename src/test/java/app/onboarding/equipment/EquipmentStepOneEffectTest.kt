/*
 * Calls the step-one effect directly with two machine types both chosen and a default
 * EquipmentConnectionState, then reads the emitted events from the flow's replay cache.
 */
package app.onboarding.equipment

import app.equipment3.EquipmentConnectionState
import app.onboarding3.OnboardingEvent
import app.sensor.MachineType
import app.settings.ApplicationStateHandler
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepOneViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestApp

/** The equipment step one: the first chosen machine type is memorized, then the step finishes. */
@RunWith(RobolectricTestRunner::class)
class EquipmentStepOneEffectTest {
    @Test
    fun firstChosenMachineTypeIsMemorizedThenTheStepFinishes(): Unit = runBlocking {
        val model = OnboardingEquipmentStepOneViewModel(TestApp.config(), ApplicationStateHandler(TestApp.monitoring))
        // replay = 2 holds both expected events. A third emission would push the first one out and
        // the list check would fail.
        val events = MutableSharedFlow<OnboardingEvent>(replay = 2)

        // Each pair is a machine type key and its chosen flag. The treadmill comes first, so it is
        // the type expected to be memorized, not the bike.
        model.EquipmentStepOneEffect(
            listOf(MachineType.TREADMILL.key to true, MachineType.EXERCISE_BIKE.key to true),
            EquipmentConnectionState(), events)

        // The order is checked as well: Memorize must come before OnFinish.
        assertEquals(listOf(OnboardingEvent.Memorize(MachineType.TREADMILL), OnboardingEvent.OnFinish), events.replayCache)
    }
}
