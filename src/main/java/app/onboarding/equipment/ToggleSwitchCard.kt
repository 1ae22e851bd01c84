package app.onboarding.equipment

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.FocusableCard
import app.sensor.MachineType
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function4

class ToggleSwitchCard(
    private val checked: MutableState<Boolean>,
    private val item: MachineType,
) : Function4<Modifier, Pair<String, Boolean>, Composer, Int, Unit> {

    /**
     * The checked look follows the checked state passed in, not the second value of state.
     */
    override fun invoke(modifier: Modifier, state: Pair<String, Boolean>, composer: Composer, changed: Int) {
        FocusableCard(checked = checked.value) {
            FocusableCardContent2(modifier, state, item).invoke(this, composer, 0)
        }
    }
}
