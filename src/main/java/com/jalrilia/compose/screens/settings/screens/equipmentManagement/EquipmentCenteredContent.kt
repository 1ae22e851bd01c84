/*
 * Draws a full-size header row: a back button, a centered profile title and an icon button, all
 * laid out vertically centered with 16 dp side padding. Neither button changes uiState. The back
 * button returns a result through flagCallback, and the icon button only raises flagState for
 * whoever observes it.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import com.jalrilia.compose.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.equipment3.EquipmentConnectionState
import app.ui.FocusableButton
import app.ui.theme.ColorPalette
import app.equipment.management.ScreenContents
import com.ramcosta.composedestinations.result.ResultBackNavigator

@Composable
internal fun EquipmentCenteredContent(
    flagState: MutableState<Boolean>,
    flagCallback: ResultBackNavigator<Boolean>,
    uiState: State<EquipmentConnectionState>,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Returns false as the result to the previous destination, so the caller can tell a plain
        // back press apart from a true result.
        FocusableButton(
            iconRes = R.drawable.return_arrow,
            iconTint = Color.White,
            backgroundColor = ColorPalette.swatch33,
            onClick = { flagCallback.navigateBack(false, false) }
        )
        // The title takes the first non-null of the profile's name, then profileName, then a dash
        // placeholder. For example, with no jalriliaProfile and profileName "Bike", it shows
        // "Bike". weight(1f) lets it fill the width left between the two buttons.
        Text(
            text = uiState.value.jalriliaProfile?.name
                ?: uiState.value.profileName
                ?: "-----------",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        // This only sets the flag to true. Nothing here resets it, so whatever reads flagState
        // must set it back to false.
        IconButton(
            onClick = { flagState.value = true },
            content = ScreenContents.iconContent
        )
    }
}
