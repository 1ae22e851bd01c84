/*
 * Handles each text change from the search field by storing the raw text and setting the has-query
 * flag from whether it is empty. Non-empty text is trimmed before the view model search. For
 * example, "  " sets the flag and searches for "".
 */
package app.onboarding.equipment

import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import androidx.compose.runtime.MutableState

internal class SearchQueryChangeHandler(
    private val queryState: MutableState<String>,
    private val hasQueryState: MutableState<Boolean>,
    private val viewModel: OnboardingEquipmentStepTwoViewModel
) : Function1<String, Unit> {

    override fun invoke(onQueryChanged: String) {
        queryState.value = onQueryChanged
        if (onQueryChanged.isNotEmpty()) {
            hasQueryState.value = true
            viewModel.search(onQueryChanged.trim())
        } else {
            // On empty input only the flag is cleared; no search call is made here.
            hasQueryState.value = false
        }
    }
}
