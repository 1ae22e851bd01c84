/*
 * Renders the header of the author invitation list: a switch labelled with the number of loaded
 * authors, then a clickable row with a badge counting the individually invited users and a
 * checkbox. The switch, the row click and the checkbox all call onSelectionChanged with the same
 * full author list. They ignore any new checked value, so the caller alone decides how the
 * selection changes. This class only reads stateHolder and never writes to it.
 */
package multiplayer.planning

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.showSwitchOption
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography
import app.ResourcePaginated
import com.jalrilia.common.AuthorUiState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState

internal class PlanningAuthorsContent(
    private val stateHolder: MutableState<MultiplayerPlanningState>,
    private val onSelectionChanged: (List<AuthorUiState>) -> Unit,
) {
    @Composable
    operator fun invoke(authors: ResourcePaginated<AuthorUiState>) {
        // Only the items in data are used, so the label count and the list handed to
        // onSelectionChanged cover just those loaded items.
        val authors = authors.data
        // The switch shows as on only when the invited count equals the author count and the list
        // is non-empty. For example, 3 authors with 3 invited ids is on. 0 authors with 0 ids is
        // off because of the isNotEmpty guard. Sizes are compared, not ids.
        showSwitchOption(
            description = stringResource(id = R.string.planning_participants_add) + " (${authors.size})",
            checked = stateHolder.value.invitedUserIds.size == authors.size &&
                    authors.isNotEmpty(),
            colors = SwitchDefaults.colors(),
            onStateUpdated = { onSelectionChanged(authors) }
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 4.dp)
                .clickable { onSelectionChanged(authors) },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_users),
                contentDescription = null,
                tint = Color.White,
            )
            Text(
                text = stringResource(id = R.string.specific_users_label),
                color = ColorPalette.swatch5,
                style = LocalTypography.current.bodyLarge
            )
            // The badge is filled with the theme background and white text once at least one user
            // is invited. Otherwise it uses swatch1 with swatch5 text.
            Text(
                text = stateHolder.value.invitedUserIds.size.toString(),
                modifier = Modifier
                    .background(
                        color = if (stateHolder.value.invitedUserIds.isNotEmpty())
                            LocalThemeColors.current.background
                        else
                            ColorPalette.swatch1,
                        shape = CircleShape
                    )
                    .padding(4.dp),
                color = if (stateHolder.value.invitedUserIds.isNotEmpty())
                    Color.White
                else
                    ColorPalette.swatch5,
                textAlign = TextAlign.Center
            )
            // The weighted spacer takes the leftover width, pushing the checkbox to the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            // Unlike the switch, which needs every author invited, the checkbox is checked as soon
            // as any user is invited.
            Checkbox(
                checked = stateHolder.value.invitedUserIds.isNotEmpty(),
                onCheckedChange = { onSelectionChanged(authors) },
            )
        }
    }
}
