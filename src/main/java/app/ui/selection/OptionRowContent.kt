/*
 * Adds one row per wheel size to a lazy list, each with a text description and a radio button.
 * Which size is selected lives in a MutableState owned by the caller, and a row counts as selected
 * when that value equals its item. Tapping the row or the button stores the item in that state and
 * then calls onDataChanged with an empty string. The state is written first so the callback
 * already sees the new value.
 */
package app.ui.selection

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.ui.theme.ColorPalette

internal fun LazyListScope.OptionRowContent(
    items: List<WheelSize>,
    wheelSize: MutableState<WheelSize?>,
    onDataChanged: (String) -> Unit
) {
    // Rows follow the list order, and with no key given each row is identified by its position.
    items(items) { item ->
        val isSelected = wheelSize.value == item

        // The whole row selects the wheel size, like the radio button does
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .selectable(
                    selected = isSelected,
                    enabled = true,
                    role = Role.RadioButton,
                    onClick = {
                        wheelSize.value = item
                        onDataChanged("")
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Joins label, detail, millimeters and inches with spaces and unit suffixes, and takes
            // the free width so the radio button stays at the end.
            Text(
                text = item.label.toString() + " " + item.detail + " " + item.millimeters.toString() + " mm " + item.inches + " in",
                modifier = Modifier.weight(1f),
                color = ColorPalette.swatch10
            )

            // Uses the same click action as the row, so tapping either one leaves the same state.
            RadioButton(
                selected = isSelected,
                onClick = {
                    wheelSize.value = item
                    onDataChanged("")
                },
                colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.tertiary)
            )
        }
    }
}
