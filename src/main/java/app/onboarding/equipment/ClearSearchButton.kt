/*
 * Trailing icon for the search field that appears only while hasQueryState is true. Its click
 * clears the query and the search through a ClearSearchAction built from the same query state and
 * view model.
 */
package app.onboarding.equipment

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel

internal class ClearSearchButton(
    private val hasQueryState: MutableState<Boolean>,
    private val queryState: MutableState<String>,
    private val viewModel: OnboardingEquipmentStepTwoViewModel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading hasQueryState.value here ties this composable to that state, so the button
        // appears or disappears when the flag changes.
        if (hasQueryState.value) {
            // A new ClearSearchAction is built on each recomposition; it holds only references to
            // the shared query state and view model.
            IconButton(
                onClick = ClearSearchAction(viewModel, queryState),
                content = OnboardingComposables.clearIconComposable
            )
        }
    }
}
