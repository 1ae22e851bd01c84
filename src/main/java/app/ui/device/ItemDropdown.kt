/*
 * A generic exposed dropdown. A text field shows the selected item's text with an arrow, and
 * clicking the box toggles a menu that lists every item. Whether the menu is open lives in one
 * remembered MutableState, shared by the toggle, the arrow icon, the dismiss action and the list
 * rows. The field's change callback does nothing.
 */
package app.ui.device

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> itemDropdown(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    inputType: Int,
    items: List<T>,
    selected: T? = null,
    label: (@Composable () -> Unit)? = null,
    onItemSelected: (Int, T) -> Unit,
    toText: (T) -> String = { it.toString() },
    itemContent: @Composable (T, Boolean, Boolean, () -> Unit) -> Unit = { item, isSelected, isEnabled, onClick ->
    CountryTextButton(toText(item), isSelected, isEnabled, onClick)
}
) {
    val expandedState = remember { mutableStateOf(false) }
    val expanded = expandedState.value
    // This flips the current state and ignores the requested value, so each click on the box
    // alternates between open and closed.
    val onExpandedChange = remember { { _: Boolean -> expandedState.value = !expandedState.value } }
    ExposedDropdownMenuBox(expanded, onExpandedChange, modifier) {
        val fillModifier = Modifier.fillMaxWidth(1.0f)
        // With no selection the field is left blank.
        val displayText = if (selected != null) toText(selected) else ""
        val contentCallback = ExpandArrowIcon(expandedState)
        ValueTextField(fillModifier, inputType, displayText, label, { contentCallback() }, KeyboardOptions.Default, Int.MAX_VALUE, false, true, enabled, NoOpStringConsumer)
        val panelModifier = Modifier.fillMaxWidth(1.0f)
        val onDismiss = remember { CloseMenuAction(expandedState) }
        // Unchecked casts drop T so the untyped list classes can be reused. They hold because
        // items, onItemSelected and itemContent all share the same T.
        ExposedDropdownMenu(expandedState.value, onDismiss, panelModifier, content = { DropdownBodyContent(0, expandedState, selected, null, items, onItemSelected as (Int, Any?) -> Unit, itemContent as @Composable (Any?, Boolean, Boolean, () -> Unit) -> Unit)() })
    }
}
