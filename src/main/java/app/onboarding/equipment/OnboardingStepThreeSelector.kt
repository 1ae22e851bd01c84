/*
 * Resolves the equipment type chosen in this onboarding step and drives navigation by emitting
 * events on a shared flow. It looks up the first selected id in the model's type lists, tags the
 * match with its list's name and logs it. It then emits Memorize with that type, followed by
 * exactly one navigation event whose connection variant depends on the type's name and protocol
 * ids.
 */
package app.onboarding.equipment

import kotlinx.coroutines.flow.MutableSharedFlow
import app.onboarding3.OnboardingEvent
import app.ui.device.ConnexionVariant
import com.jalrilia.equipment.EquipmentModel
import logging.AppLogger

class OnboardingStepThreeSelector(
    val equipment: EquipmentModel?,
    val state: List<Pair<Int, Boolean>>,
    val events: MutableSharedFlow<OnboardingEvent>
) {
    suspend operator fun invoke() {
        // With no model, nothing is logged or emitted.
        val model = equipment ?: return
        AppLogger.logger.setTag("OnboardingEquipmentStepThree")
        AppLogger.logger.log("The selected equipment model is $model")

        val deviceType = run {
            // state must hold at least one pair, because first() throws on an empty list; only
            // that pair's id is used.
            val first = state.first()
            val itId = first.first
            // Lists are searched interactive, then classic, then smart, so an id found in several
            // lists resolves to the earliest one. The tag is written onto the found object itself.
            val interactive = model.interactive.firstOrNull { it.id == itId }
            if (interactive != null) {
                interactive.tag = "interactive"
                interactive
            } else {
                val classic = model.classic.firstOrNull { it.id == itId }
                if (classic != null) {
                    classic.tag = "classic"
                    classic
                } else {
                    model.smart.firstOrNull { it.id == itId }?.also { it.tag = "smart" }
                }
            }
        } ?: return

        AppLogger.logger.setTag("OnboardingEquipmentStepThree")
        AppLogger.logger.log("The selected equipment type is $deviceType")

        // Memorize always precedes the navigation event and is sent only when a type matched.
        events.emit(OnboardingEvent.Memorize(deviceType))
        // Cameras and protocol 7 go through the optical sensor connection
        val skipToConnection = deviceType.name == "Camera" ||
            deviceType.protocols.any { it.technoId == 7 }

        // For protocols with technoIds [99, 7] this branch wins, because any protocol of 7 counts,
        // so the mock check below is not reached. The "Camera" name comparison is case-sensitive.
        if (skipToConnection) {
            events.emit(OnboardingEvent.OnNextWithVariant(ConnexionVariant.OPTICAL_SENSOR_CONNECTION_PROCESS))
        } else {
            // A first protocol of 99 marks a mock equipment
            if (deviceType.protocols.isNotEmpty() && deviceType.protocols[0].technoId == 99) {
                events.emit(OnboardingEvent.OnNextWithVariant(ConnexionVariant.EQUIPMENT_MOCK_ADDING))
            } else {
                events.emit(OnboardingEvent.OnNextWithVariant(ConnexionVariant.EQUIPMENT_DISCOVERY_PLAIN_SEARCH))
            }
        }
    }
}
