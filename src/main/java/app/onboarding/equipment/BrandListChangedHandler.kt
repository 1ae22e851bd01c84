/*
 * Reacts to a new brand selection by storing it and, for a JALRILIA_TV owner, starting the optical
 * sensor on a coroutine in the given scope. loadTriggered is shared state that works as a one-shot
 * latch, so after the first start later selections only update selectedBrands.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import app.core.DeviceType2
import app.onboarding3.OnboardingEvent
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BrandListChangedHandler(
    private val viewModel: OnboardingEquipmentStepTwoViewModel,
    private val scope: CoroutineScope,
    private val eventEmitter: Xh.L_2<OnboardingEvent>,
    private val selectedBrands: MutableState<List<Pair<Int, Boolean>>>,
    private val loadTriggered: MutableState<Boolean>,
    private val scanEnabled: MutableState<Boolean>
) : (List<Pair<Int, Boolean>>) ->Unit{

    override fun invoke(brands: List<Pair<Int, Boolean>>) {

        // Written first so that the sensor step below reads this same list.
        selectedBrands.value = brands


        // Only JALRILIA_TV devices start the optical sensor from here.
        if (viewModel.owner.type == DeviceType2.JALRILIA_TV) {

            if (!loadTriggered.value) {
                // Set before launching, so a second call that arrives while the sensor coroutine
                // is still running does not start another one.
                loadTriggered.value = true

                val coroutine = StartOpticalSensor(
                    selectedItems = selectedBrands.value,
                    viewModel = viewModel,
                    scanEnabled = ShowAllState.isMutableStateTrue(scanEnabled),
                    resultFlow = eventEmitter
                )

                scope.launch {
                    coroutine()
                }
            }
        }

    }
}
