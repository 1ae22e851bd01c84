package app.onboarding.equipment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.sensor.MachineType
import app.onboarding3.ToggleLabelContent
import kotlin.Pair

/**
 * Card body for one toggle item, drawn from the label pair and machine type given at construction.
 */
class FocusableCardContent2(
    private val modifier: Modifier,
    private val item: Pair<String, Boolean>,
    private val equipmentType: MachineType,
) {

    /**
     * scope is not used; the output depends only on the constructor values.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        ToggleLabelContent(modifier, item, equipmentType)
    }
}
