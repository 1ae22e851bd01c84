/*
 * Small Compose building blocks for the sign-in form: blank spacer blocks, a centred label between
 * two divider lines, and a list row for an author. Each function only lays out what its parameters
 * supply and keeps no state, so they can be called in any order. Theme values such as the
 * background colour and scaled sizes come from the theme helpers at each recomposition.
 */
package app.ui

import androidx.compose.material3.ShapeDefaults

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import com.jalrilia.common.Author
import app.ui.theme.ColorPalette
import app.ui.theme.backgroundColor
import app.ui.theme.scaledSize

/**
 * Draws a rounded block in the background colour, not an empty gap.
 */
@Composable
fun Gap(
    height: Dp = 24.dp
) {
    // size() sets both width and height, so the block is a square: the default gives 24.dp by
    // 24.dp.
    Row(
        modifier = Modifier
            .size(height)
            .background(backgroundColor(), ShapeDefaults.Small)
    ) {}
}

@Composable
fun PaddedEmptyText(
    height: Dp = 250.dp,
    padding: PaddingValues = PaddingValues(16.dp)
) {
    // An empty Text used only for its box; its height stays fixed at 250.dp by default, padding
    // included.
    Text(
        text = "",
        modifier = Modifier
            .height(height)
            .padding(padding)
            .background(backgroundColor(), ShapeDefaults.Small),
    )
}

/**
 * The label defaults to a fixed French string, so callers must pass text for other languages.
 */
@Composable
fun OrSignInWithDivider(
    text: String = "ou se connecter avec",
    color: Color = ColorPalette.swatch3
) {
    // Both dividers take weight 1f, so they split the width left after the label equally and keep
    // the label centred.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .widthIn(min = 200.dp, max = 400.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            thickness = 1.dp,
            color = color
        )
        // The label is always white, whatever the divider colour.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.White
        )
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            thickness = 1.dp,
            color = color
        )
    }
}

/**
 * The subtitle appears only when onClick is given; icon is a drawable resource id.
 */
@Composable
fun AuthorListItem(
    title: String,
    subtitle: String = stringResource(R.string.sync_reminder),
    onClick: (() -> Unit)? = null,
    color: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    padding: PaddingValues = PaddingValues(
        start = scaledSize(16),
        top = scaledSize(32),
        bottom = scaledSize(8),
        end = scaledSize(16)
    ),
    author: Author? = null,
    icon: Int? = null,
    isFollowed : Boolean = false
) {
    // SpaceBetween pushes the clickable subtitle to the far end of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(padding)
            .focusable(enabled = false),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no author, the avatar and its end padding are left out, and the title starts at the
        // row's start padding.
        if (author != null) {
            Box(
                modifier = Modifier
                    .padding(end = scaledSize(8)),
                contentAlignment = Alignment.TopStart
            ) {
                UserAvatar(
                    avatar = author,
                    size = scaledSize(32).value,
                    hasRing = isFollowed
                )
            }
        }
        // weight(1f) gives the title group only the width left after the avatar and subtitle.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(end = scaledSize(8)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A long title is cut to one line with an ellipsis, not wrapped.
            Text(
                title,
                modifier = Modifier.padding(end = scaledSize(8)),
                color = color,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The icon has no content description, so screen readers skip it.
            if (icon != null) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = scaledSize(8))
                        .size(16.dp)
                )
            }
        }
        // The subtitle is the only clickable part; the row itself does not respond to taps.
        if (onClick != null) Text(
            subtitle,
            modifier = Modifier
                .clickable { onClick() },
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
