/*
 * Lays out a vertical card with a small handle bar, an icon-and-title row, centred body text, a
 * primary button and a small text link. The caller supplies all text and the icon slot, and gets
 * clicks back through two callbacks. The card keeps no state of its own, so it only redraws when
 * its arguments change. The column centres every child horizontally and spaces them evenly.
 */
package app.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.Button
import app.ui.SmallTextButton
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

@Composable
fun InfoCard(
    iconComponent: @Composable () -> Unit,
    title: String,
    info: String,
    buttonText: String,
    buttonLink: String,
    onPrimaryClicked: () -> Unit,
    onLinkClicked: () -> Unit
) {
    // Background comes before padding, so the 16dp inset lies inside the coloured area; swapping
    // the order would leave an uncoloured margin around the content.
    val cardModifier = Modifier
        .background(
            AppTheme.extendedColors.cardBackground,
            RectangleShape
        )
        .padding(16.dp)

    // spacedBy adds 16dp between siblings on top of their own padding, so the info text ends up 16
    // + 16 = 32dp below the title row.
    Column(
        modifier = cardModifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Small rounded handle at the top of the card
        HorizontalDivider(
            modifier = Modifier
                .height(5.dp)
                .width(40.dp)
                .background(ColorPalette.secondaryContent, RoundedCornerShape(60)),
        )
        // wrapContentWidth lets the row shrink to the icon plus the title, so the column's
        // CenterHorizontally alignment centres the pair as one unit.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            iconComponent()

            // With maxLines 1 and Ellipsis, a long title is cut short with an ellipsis instead of
            // wrapping and pushing the row taller.
            Text(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .wrapContentWidth(),
                text = title,
                color = ColorPalette.primaryContent,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Text(
            modifier = Modifier.padding(vertical = 16.dp),
            text = info,
            color = ColorPalette.secondaryContent,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )

        // widthIn caps the width before fillMaxWidth runs. On a wide screen the button stays at
        // 400dp, and on a narrow one it fills the width left inside the card's 16dp padding.
        Button(
            modifier = Modifier
                .widthIn(min = 0.dp, max = 400.dp)
                .fillMaxWidth()
                .height(48.dp),
            text = buttonText,
            onClick = { onPrimaryClicked() },
        )

        // The link has no fixed width, so it sizes to its label and the column centres it.
        SmallTextButton(
            label = buttonLink,
            onClick = { onLinkClicked() },
        )
    }
}
