/*
 * Resets the search by blanking the query text and asking the view model to search for an empty
 * string; unlike the typing handler, it does call search on empty input.
 */
package app.onboarding.equipment

import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import androidx.compose.runtime.MutableState

internal class ClearSearchAction(
    private val viewModel: OnboardingEquipmentStepTwoViewModel,
    private val queryState: MutableState<String>
) : Function0<Unit> {

    override fun invoke() {
        queryState.value = ""
        viewModel.search("")
    }
}
