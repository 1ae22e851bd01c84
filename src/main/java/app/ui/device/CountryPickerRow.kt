/*
 * Shows a read-only, bordered picker field for a country, with a rotating arrow as its trailing
 * icon. The text comes only from the given country through the label function. The Boolean state
 * is passed straight to ArrowRotationContent, so the arrow's direction follows whoever changes
 * that state.
 */
package app.ui.device

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.common.Country
import app.ui.theme.ColorPalette

@Composable
fun CountryPickerRow(
    selected: Boolean,
    value: Country?,
    label: (Country) -> String,
    maxLines: Int,
    placeholder: @Composable () -> Unit,
    state: MutableState<Boolean>
) {
    // A null country gives an empty string, and label is not called.
    val countryText = value?.let { label(it) }.orEmpty()
    val borderStroke = BorderStroke(
        2.dp,
        if (selected) ColorPalette.swatch40 else ColorPalette.swatch1
    )
    // Typed input is discarded by IgnoreStringAction, so the field only ever shows countryText.
    // The border color and single-line mode both switch on selected.
    PickerTextField(
            modifier = Modifier
                .border(borderStroke, RoundedCornerShape(8.dp))
                .fillMaxWidth(),
            maxLines = maxLines,
            value = countryText,
            placeholder = placeholder,
            trailingIcon = { ArrowRotationContent(state) },
            singleLine = selected,
            enabled = true,
            onValueChange = IgnoreStringAction,
        )
}
