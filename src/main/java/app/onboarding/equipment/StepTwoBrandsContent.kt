/*
 * Draws the brand step's toggle group for a given brand list. Each call builds a selection handler
 * over the shared selectedBrands, loadTriggered and scanEnabled states. It passes that handler,
 * with a brand list section that reads the same states, to ToggleGroupContent, so selection
 * changes and the list drawing work on one set of state.
 */
package app.onboarding.equipment

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.onboarding3.OnboardingEvent
import app.onboarding.equipment.ToggleGroupContent
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import kotlinx.coroutines.CoroutineScope

class StepTwoBrandsContent(
    private val viewModel: OnboardingEquipmentStepTwoViewModel,
    private val scope: CoroutineScope,
    private val eventEmitter: Xh.L_2<OnboardingEvent>,
    private val selectedBrands: MutableState<List<Pair<Int, Boolean>>>,
    private val loadTriggered: MutableState<Boolean>,
    private val scanEnabled: MutableState<Boolean>
) : (List<*>, Composer, Int) -> Unit {

    /**
     * The incoming list goes straight to the section, typed only as List<*>.
     */
    override fun invoke(brands: List<*>, composer: Composer, unusedIntMask: Int) {
        val handler = OnboardingSelectionHandler(
            viewModel = viewModel,
            scope = scope,
            eventEmitter = eventEmitter,
            selectedBrands = selectedBrands,
            loadTriggered = loadTriggered,
            scanEnabled = scanEnabled
        )

        ToggleGroupContent(
            null,
            false,
            handler,
            g0.b_2.b(composer, -701360411, BrandListSection(brands, scanEnabled, selectedBrands)),
            composer,
            3120,
            1
        )
    }
}
