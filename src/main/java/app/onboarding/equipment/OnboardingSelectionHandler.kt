/*
 * Acts as a selection callback: it always stores the new list. Only for the JALRILIA_TV device
 * type does it also launch LoadBrandsSuspendLambda in the given scope. That lambda gets the
 * selection, the view model, the TV flag and resultFlow.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import app.onboarding3.OnboardingEvent
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import app.core.DeviceType2
import kotlinx.coroutines.launch

class OnboardingSelectionHandler(
    private val viewModel: OnboardingEquipmentStepTwoViewModel,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val resultFlow: Xh.L_2<OnboardingEvent>,
    private val selectedItems: MutableState<List<Pair<Int, Boolean>>>,
    private val loadingState: MutableState<Boolean>,
    private val isTvEnabled: MutableState<Boolean>
) : (List<Pair<Int, Boolean>>) -> Unit {
    
    override operator fun invoke(items: List<Pair<Int, Boolean>>) {
        selectedItems.value = items
        
        if (viewModel.config.deviceType == DeviceType2.JALRILIA_TV) {
            // loadingState is set before the launch, so a call that arrives while it is still true
            // stores its list but starts no second load.
            if (!loadingState.value) {
                loadingState.value = true
                coroutineScope.launch(
                    block = LoadBrandsSuspendLambda(
                        selectedItems = selectedItems.value,
                        viewModel = viewModel,
                        isTvEnabled = isMutableStateTrue(isTvEnabled),
                        resultFlow = resultFlow
                    )
                )
            }
        }
    }
}
