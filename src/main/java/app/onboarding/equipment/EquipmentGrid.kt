package app.onboarding.equipment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.onboarding3.ToggleSwitch
import com.jalrilia.equipment.EquipmentModel

/**
 * The equipment cards, three to a row: each card registers its id through [toggleMapSet], shows
 * the state [onSwitchStateProvider] gives for its id and reports a tap through [onToggleClick].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EquipmentGrid(
    equipmentList: List<EquipmentModel>,
    toggleMapSet: (Int) -> Unit,
    onToggleClick: (Pair<Int, Boolean>) -> Unit,
    onSwitchStateProvider: (Int) -> Pair<Int, Boolean>
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        maxItemsInEachRow = 3,
    ) {
        equipmentList.forEach { model ->
            ToggleSwitch(
                modifier = Modifier.weight(1f),
                state = onSwitchStateProvider(model.id),
                registerToggle = toggleMapSet,
                onToggle = onToggleClick
            ) { m, state ->
                CardStateContent(model)(m, state)
            }
        }
    }
}
