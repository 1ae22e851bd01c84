/*
 * Toggle visual passed to ToggleSwitch: draws a FocusableCard whose checked flag is read from the
 * held state on each composition, and fills it through FocusableCardContent2 with the modifier,
 * pair and machine type.
 */
package app.onboarding.equipment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.FocusableCard
import app.sensor.MachineType
import kotlin.Pair
import kotlin.Unit

class ToggleSwitchCard(
    private val checked: MutableState<Boolean>,
    private val item: MachineType,
) : @Composable (Modifier, Pair<String, Boolean>) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier, state: Pair<String, Boolean>) {
        FocusableCard(checked = checked.value) {
            FocusableCardContent2(modifier, state, item).invoke(this)
        }
    }
}
