/*
 * Lays out device profile details as labeled rows inside a rounded card, with an optional heading
 * above it. drawProfileSection decides whether anything is drawn and picks the heading text.
 * drawProfileCard always shows the profile's name, manufacturer and model, then adds up to three
 * rows for the optional strings. Every row goes through drawLabelValue, which resolves the label
 * from a string resource and pushes the value to the row's end.
 */
package app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.data.db.JalriliaProfile
import app.ui.theme.ColorPalette
import app.ui.theme.scaledSize

// Renders a single label and value row for the device profile cards.
@Composable
fun drawLabelValue(
    labelRes: Int,
    value: String,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(labelRes),
            style = MaterialTheme.typography.bodyMedium,
        )
        // The weighted spacer is measured after the label and value and takes whatever width they
        // leave, which pushes the value against the row's right edge.
        Spacer(modifier = Modifier.width(0.dp).weight(1f))
        // The value is limited to 48% of the width offered to it and is right-aligned, so a long
        // value wraps onto more lines in that column instead of squeezing the label.
        Text(
            text = value,
            modifier = Modifier.fillMaxWidth(0.48f).wrapContentHeight(),
            color = ColorPalette.swatch4,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.End,
        )
    }
}

// Draws a profile card with optional metadata values.
@Composable
fun drawProfileCard(
    profile: JalriliaProfile,
    first: String? = null,
    third: String? = null,
    second: String? = null,
    backgroundColor: Color = ColorPalette.swatch20,
) {
    // The background is applied before the padding, so the 18 dp inset sits inside the rounded
    // fill.
    Box(
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .padding(18.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            drawLabelValue(R.string.name, profile.name)
            drawLabelValue(R.string.manufacturer, profile.manufacturerName)
            drawLabelValue(R.string.model, profile.modelName)
            // Rows appear in the order first, second, third, which is not the parameter order of
            // first, third, second, so callers passing these arguments by position can swap device
            // type and hardware version. A null value skips its row.
            if (first != null) {
                drawLabelValue(R.string.serial_number, first)
            }
            if (second != null) {
                drawLabelValue(R.string.device_type, second)
            }
            if (third != null) {
                drawLabelValue(R.string.hardware_version, third)
            }
        }
    }
}

// Draws a section header followed by the profile card; nothing is drawn without a profile.
@Composable
fun drawProfileSection(
    heading: String?,
    profile: JalriliaProfile?,
    isPrimary: Boolean,
    first: String? = null,
    third: String? = null,
    second: String? = null,
) {
    // A null profile produces no output at all, not even the heading.
    if (profile != null) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null heading falls back to the profile's own name.
            HeadingText(
                headingText = heading ?: profile.name,
                selected = isPrimary,
            )
            Spacer(modifier = Modifier.height(scaledSize(8)))
            drawProfileCard(
                profile = profile,
                first = first,
                third = third,
                second = second,
            )
        }
    }
}
