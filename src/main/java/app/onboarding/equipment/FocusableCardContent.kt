/*
 * Draws a single EquipmentItem from a model, its selection pair and a modifier. It takes a
 * ColumnScope so it can be invoked from inside a column-scoped card body.
 */
package app.onboarding.equipment

import androidx.compose.ui.Modifier
import com.jalrilia.equipment.EquipmentModel
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import app.onboarding3.EquipmentItem
import kotlin.Pair

class FocusableCardContent(
    val modifier: Modifier,
    val model: EquipmentModel,
    val selection: Pair<Int, Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The names change on the way through: model becomes equipmentBrand and selection becomes
        // state.
        EquipmentItem(equipmentBrand = model, state = selection, modifier = modifier)
    }
}
