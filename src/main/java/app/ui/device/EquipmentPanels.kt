/*
 * Compose panels for the equipment screens. BoxDecorated is the rounded panel that holds their
 * content. EquipmentSummary shows the equipment in use: a coloured dot and a name, a connection
 * status line, then one line for each paired sensor. All values come from the caller; nothing here
 * is remembered or loaded.
 */
package app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.data.db.JalriliaProfile
import app.ui.theme.ColorPalette

/** The panel that the equipment screens draw their tiles on. */
@Composable
fun BoxDecorated(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The caller's modifier comes before the background, so padding passed in lies outside the
    // panel colour. The content is centred and gets BoxScope for its own alignment.
    Box(
        modifier = modifier.background(ColorPalette.panelBackground, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
        content = content
    )
}

/**
 * The equipment in use: its [title] (else the profile's name), whether it is connected, and the
 * name of each sensor paired with it.
 */
@Composable
fun EquipmentSummary(
    title: String?,
    profile: JalriliaProfile?,
    connected: Boolean,
    cardioName: String?,
    powerName: String?,
    cadenceName: String?
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The 10dp dot uses the active colour when connected and the inactive colour
            // otherwise, and it sits beside the name.
            Box(
                Modifier.size(10.dp).background(
                    if (connected) ColorPalette.activeIndicator else ColorPalette.inactiveIndicator, CircleShape
                )
            )
            // The name falls back in order: title, then the profile's name, then an empty string.
            // For example, a null title and a null profile give an empty line next to the dot.
            Text(title ?: profile?.name.orEmpty(), color = Color.White, style = MaterialTheme.typography.titleMedium)
        }
        // The status line uses a different string resource for each connection state, in the
        // dimmer hint colour.
        Text(
            stringResource(if (connected) R.string.connectivity_connected_compose else R.string.connectivity_disconnected_compose),
            color = ColorPalette.hintText,
            style = MaterialTheme.typography.bodySmall
        )
        // listOfNotNull drops the sensors that are absent and keeps the order cardio, power,
        // cadence. For example, with only powerName set, exactly one line is shown. An empty but
        // non-null name still gets an empty line.
        listOfNotNull(cardioName, powerName, cadenceName).forEach {
            Text(it, color = Color.White, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
