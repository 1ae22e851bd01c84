/*
 * Wraps one equipment model in a FocusableCard and draws its content through FocusableCardContent,
 * passing the card's column scope, the given modifier and the selection pair.
 */
package app.onboarding.equipment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.FocusableCard
import com.jalrilia.equipment.EquipmentModel

class CardStateContent(val model: EquipmentModel) {
    @Composable
    operator fun invoke(
        modifier: Modifier,
        state: Pair<Int, Boolean>
    ) {
        FocusableCard {
            FocusableCardContent(modifier = modifier, selection = state, model = model).invoke(scope = this)
        }
    }
}
