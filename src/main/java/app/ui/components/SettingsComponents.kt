/*
 * Composables for the settings screens: OptionRow for a titled row with an optional value and
 * trailing control, RadioOption for one choice, SettingsDialog to frame choices under a title, and
 * EquipmentHeader at the top. OptionRow and EquipmentHeader each keep their own focus flag in
 * remembered state and change colours with it, which suits key or remote navigation.
 * SettingsDialog does not hide itself; it reports a dismissal to the caller, which must stop
 * composing it.
 */
package app.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.theme.ColorPalette

/**
 * A settings row: its [title], the current value ([description]) under it and an optional
 * [trailingContent] (e.g. a switch) at its end. The row is highlighted while focused; a click
 * calls [clicked].
 */
@Composable
fun OptionRow(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    description: String? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    clicked: () -> Unit
) {
    // Each row remembers its own flag, so only the focused row changes colour, and the flag
    // survives recomposition.
    var focused by remember { mutableStateOf(false) }
    // The caller's modifier is applied outermost. The background comes before the padding, so the
    // highlight covers the padded area. onFocusChanged sits outside clickable, so it sees the
    // focus that clickable takes; that is why hasFocus, which also counts focused children, is
    // read rather than isFocused.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (focused) ColorPalette.focusedBackground else Color.Transparent, RoundedCornerShape(8.dp))
            .onFocusChanged { focused = it.hasFocus }
            .clickable(onClick = clicked)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title and the description share one colour, so both switch to the focused colour
        // together.
        val textColor = if (focused) ColorPalette.FocusedContent else ColorPalette.text
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(title), color = textColor, style = MaterialTheme.typography.titleMedium)
            // A null description leaves out the second line, so the row shows only its title.
            description?.let { Text(text = it, color = textColor, style = MaterialTheme.typography.bodyMedium) }
        }
        // With no trailingContent, nothing is drawn after the texts; the weighted column then
        // fills the row.
        trailingContent?.invoke()
    }
}

/** A choice of a settings dialog: a radio button and its text, at most [maxLines] lines. */
@Composable
fun RadioOption(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    maxLines: Int,
    selected: Boolean
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With onClick set to null, the radio button does not handle touches. Choosing the option
        // must come from the modifier the caller passes in, such as a clickable or selectable row.
        RadioButton(selected = selected, onClick = null)
        Spacer(modifier = Modifier.width(8.dp))
        // A text longer than maxLines is cut and ends with an ellipsis; with maxLines 1, any text
        // too long for its line is shortened that way.
        Text(
            text = stringResource(textRes),
            color = ColorPalette.text,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * A settings dialog with a title over its [content]. Dismissing it (back, outside) calls
 * [onShowChange] with false.
 */
@Composable
fun SettingsDialog(
    @StringRes titleRes: Int,
    onShowChange: (Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    // Back and outside taps only call onShowChange(false). The dialog stays on screen until the
    // caller drops it from composition.
    Dialog(onDismissRequest = { onShowChange(false) }) {
        Column(
            modifier = Modifier
                .background(ColorPalette.panelBackground, RoundedCornerShape(8.dp))
                .padding(24.dp)
        ) {
            Text(text = stringResource(titleRes), color = ColorPalette.text, style = MaterialTheme.typography.titleLarge)
            Spacer(modifier = Modifier.height(16.dp))
            // The caller's content follows the title after a 16dp gap, inside the same padded
            // panel.
            content()
        }
    }
}

/**
 * The head of the TV settings: the connected equipment's [equipmentName] (refreshed through
 * [onRefresh] when the header is shown); a click ([onClick]) opens the equipment list.
 */
@Composable
fun EquipmentHeader(
    modifier: Modifier = Modifier,
    equipmentName: String,
    onRefresh: () -> Unit,
    onClick: () -> Unit
) {
    // The Unit key runs onRefresh once, when the header enters composition. Recomposition does not
    // run it again, and a new onRefresh lambda passed later is not called until the header leaves
    // and comes back.
    LaunchedEffect(Unit) { onRefresh() }
    var focused by remember { mutableStateOf(false) }
    // The background reads the remembered flag, so the header's panel colour changes while it or a
    // child holds focus.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { focused = it.hasFocus }
            .background(if (focused) ColorPalette.focusedBackground else ColorPalette.panelBackground, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = equipmentName,
            color = if (focused) ColorPalette.FocusedContent else ColorPalette.text,
            style = MaterialTheme.typography.headlineSmall
        )
    }
}
