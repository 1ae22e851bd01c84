/*
 * Renders one equipment profile as a clickable rounded card row: a tinted type icon, a column with
 * name, manufacturer and model, then two icon buttons. The profile's primary flag alone decides
 * the background, the border and the text and icon tints. The card and both buttons pass the same
 * profile object they were drawn from to their callback. Each callback defaults to a no-op lambda
 * declared at the bottom of the file, so callers pass only the handlers they need.
 */
package app.equipment.management

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.ColorPalette

object ProfileCard {

    @Composable
    fun ProfileCardContent(
        modifier: Modifier = Modifier,
        profile: AddedEquipmentState,
        onEdit: (AddedEquipmentState) -> Unit = IgnoreProfileArg,
        onSettings: (AddedEquipmentState) -> Unit = IgnoreProfileClick,
        onCardClick: (AddedEquipmentState) -> Unit = IgnoreProfileAction
    ) {
        val primary = profile.isPrimaryProfile
        // The color is picked from the primary flag on every recomposition, and
        // rememberUpdatedState keeps it in a State that is refreshed with that newest pick.
        val cardBackgroundColor by rememberUpdatedState(
            if (primary) ColorPalette.swatch21 else MaterialTheme.colorScheme.secondaryContainer
        )
        // Non-primary cards get a transparent border, and the border call below also gives them a
        // width of 0.dp, so only primary cards show the 2dp outline.
        val cardBorderColor = if (primary) ColorPalette.swatch24 else Color.Transparent
        val textColor = if (primary) Color.Black else MaterialTheme.colorScheme.onPrimaryContainer
        val shape = RoundedCornerShape(8.dp)
        // Background and border are drawn before clip and clickable, so the click ripple stays
        // inside the 8dp rounded shape. Padding comes after clickable, so the 16dp inset still
        // responds to taps.
        Row(
            modifier = modifier
                .background(cardBackgroundColor, shape)
                .border(if (primary) 2.dp else 0.dp, cardBorderColor, shape)
                .clip(shape)
                .clickable { onCardClick(profile) }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(profile.equipmentTypeIconRes),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(
                    if (primary) Color.Black else MaterialTheme.colorScheme.onPrimaryContainer
                )
            )
            // weight(1f) gives the text column whatever width is left after the icon and both
            // buttons, so long text cannot push the buttons out of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the name is trimmed and ends with an ellipsis. Manufacturer and model are
                // limited to one line with the default overflow.
                Text(
                    text = profile.name.trim(),
                    modifier = Modifier.align(Alignment.Start),
                    color = ColorPalette.swatch5,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = profile.manufacturerName,
                    color = textColor,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = profile.modelName,
                    color = ColorPalette.swatch5,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // This button shows the overflow drawable but calls onEdit with the profile.
            IconButton(onClick = { onEdit(profile) }) {
                Icon(
                    painter = painterResource(R.drawable.overflow_small),
                    contentDescription = "",
                    tint = textColor
                )
            }
            IconButton(onClick = { onSettings(profile) }) {
                Icon(
                    imageVector = Icons.Outlined.Settings,
                    contentDescription = "",
                    tint = if (primary) Color.Black else MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        }
    }
}

/**
 * Each of these three no-op lambdas is the default for one callback, in order onEdit, onSettings,
 * onCardClick. Because they are file-level vals, every call that uses a default gets the same
 * instance.
 */
private val IgnoreProfileArg: (AddedEquipmentState) -> Unit = {}
private val IgnoreProfileClick: (AddedEquipmentState) -> Unit = {}
private val IgnoreProfileAction: (AddedEquipmentState) -> Unit = {}
