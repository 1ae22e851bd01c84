package app.onboarding.equipment

import Xh.L_2
import androidx.lifecycle.viewModelScope
import app.ui.device.ConnexionVariant
import app.onboarding3.OnboardingEvent
import com.jalrilia.Resource
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import com.jalrilia.equipment.EquipmentModel
import kotlin.Pair
import kotlinx.coroutines.launch

class StepTwoSelectionEffect(
    private val selectedItems: List<Pair<Int, Boolean>>,
    private val viewModel: OnboardingEquipmentStepTwoViewModel,
    private val startOpticalSensor: Boolean,
    private val events: L_2<OnboardingEvent>
) {

    suspend fun create() {
        if (selectedItems.isNotEmpty()) {
            // Only the first selected pair is used, and its Int is matched against
            // EquipmentModel.id. The cast below expects the Success state and throws on any other
            // state.
            val selectedId = selectedItems.first().first
            // Look up the selected model among the equipment models loaded by the view model
            @Suppress("UNCHECKED_CAST")
            val data = (viewModel.equipmentState.value as Resource.Success<Map<Char, List<EquipmentModel>>>).data
            // Models are grouped under Char keys, so all groups are flattened and searched. Null
            // data or no match skips Memorize.
            val equipment = data?.values
                ?.flatten()
                ?.firstOrNull { it.id == selectedId }
            if (equipment != null) {
                events.c(OnboardingEvent.Memorize(equipment))
            }
        }
        if (startOpticalSensor) {
            // The settings write runs in viewModelScope, apart from the caller's coroutine. The
            // next event is sent without waiting for the write to finish.
            viewModel.viewModelScope.launch {
                StepTwoCollectEffect(viewModel).invoke()
            }
            events.c(OnboardingEvent.OnNextGroupWithVariant(ConnexionVariant.OPTICAL_SENSOR_CONNECTION_PROCESS))
        } else {
            events.c(OnboardingEvent.OnFinish)
        }
    }

}
