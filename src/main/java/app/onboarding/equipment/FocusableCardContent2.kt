package app.onboarding.equipment

import D.s_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.sensor.MachineType
import app.onboarding3.ToggleLabelContent
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * Card body for one toggle item, drawn from the label pair and machine type given at construction.
 */
class FocusableCardContent2(
    private val modifier: Modifier,
    private val item: Pair<String, Boolean>,
    private val equipmentType: MachineType,
) : Function3<s_2, Composer, Int, Unit> {

    /**
     * scope and changed are not used; the output depends only on the constructor values.
     */
    override fun invoke(scope: s_2, composer: Composer, changed: Int) {
        ToggleLabelContent(modifier, item, equipmentType)
    }
}
