/*
 * Renders a fixed-size card with a centered message of up to two lines above a full-width outlined
 * button that calls the supplied callback. The callback is wrapped in a ClickAction that is
 * remembered per callback instance. The button therefore gets the same wrapper object across
 * recompositions until a different callback is passed in.
 */
package app.challenge.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.ContentCard
import app.ui.OutlinedButton
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography
import app.ui.theme.contentCardColors

@Composable
fun EmptyState(onClickEmpty: () -> Unit) {
    // Giving widthIn the same minimum and maximum pins the width at 450dp, and height fixes it at
    // 158dp. The container and content colors come from the current theme's secondary container
    // pair.
    ContentCard(
        modifier = Modifier
            .widthIn(450.dp, 450.dp)
            .height(158.dp),
        colors = contentCardColors(
            containerColor = LocalThemeColors.current.secondaryContainer,
            contentColor = LocalThemeColors.current.onSecondaryContainer
        )
    ) {
        // SpaceBetween pushes the text to the top and the button to the bottom of the padded card
        // area.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(1f),
                text = stringResource(R.string.empty_trip_state),
                color = ColorPalette.swatch5,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = LocalTypography.current.bodyMedium
            )
            // Keyed on onClickEmpty, so a new wrapper is created only when the callback reference
            // changes.
            val clickAction = remember(onClickEmpty) { ClickAction(onClickEmpty) }
            OutlinedButton(
                modifier = Modifier.fillMaxWidth(1f),
                text = stringResource(R.string.see_trips),
                onClick = clickAction,
                shape = RoundedCornerShape(8.dp),
                containerColor = LocalThemeColors.current.secondaryContainer,
                contentColor = ColorPalette.swatch22,
            )
        }
    }
}
