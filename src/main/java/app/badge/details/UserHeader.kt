/*
 * Builds a full-width user header row with a back button or a 32dp spacer, then the user's name
 * and an optional contributor video icon. Only when the header is selected does it add a clickable
 * badges icon, or a spacer if no click handler is given. The background colour comes from
 * headerBackground, and the foreground colour is white when selected and swatch9 otherwise.
 */
package app.badge.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import com.jalrilia.training.user.UserObject

/**
 * showBackButton defaults to the opposite of isSelected, so a selected header shows the spacer in
 * place of the arrow unless the caller passes true.
 */
@Composable
fun UserHeader(
    isSelected: Boolean = false,
    showBackButton: Boolean = !isSelected,
    userObject: UserObject,
    onClick: (() -> Unit)? = null,
    onBackClicked: () -> Unit
) {
    // One foreground colour is shared by the back arrow, the name text and the badges icon, so
    // they always change together.
    val color = if (isSelected) Color.White else ColorPalette.swatch9
    val backgroundColor = headerBackground(isSelected = isSelected, userObject = userObject)

    Row(
        modifier = Modifier
            .background(color = backgroundColor, shape = RectangleShape)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 8.dp, end = 0.dp, top = 48.dp, bottom = 30.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // When the back button is hidden, a fixed 32dp spacer takes its place.
        if (showBackButton) {
            IconButton(onClick = onBackClicked) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null,
                    tint = color
                )
            }
        } else
            Spacer(Modifier.size(32.dp))

        Row(
            modifier = Modifier
                .padding(16.dp)
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start)
        ) {

            // Falls back to the username when the full name is missing or blank
            Text(
                text = userObject.fullname?.let {
                    if (it.isBlank()) userObject.username
                    else it
                } ?: userObject.username,
                color = color,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge,
            )

            // The icon appears only for contributors with at least one video of either kind, and
            // videosCount wins. With videosCount 2 and videosCoachingCount 5 it shows
            // ic_video_scan; with 0 and 3 it shows ic_video_graph.
            if (userObject.isContributor && (userObject.videosCount > 0 || userObject.videosCoachingCount > 0)) {
                Image(
                    painter = painterResource(
                        id = if (userObject.videosCount > 0) {
                            R.drawable.ic_video_scan
                        } else {
                            R.drawable.ic_video_graph
                        }
                    ),
                    contentDescription = null
                )
            }
        }


        // An unselected header ends here, with nothing after the name block.
        if (!isSelected)
            return@Row

        // A non-null onClick shows the badges icon, which calls the handler when tapped. A null
        // onClick falls through the elvis to a 32dp spacer instead.
        onClick?.let {

            Icon(
                painter = painterResource(R.drawable.vector_badges),
                contentDescription = stringResource(R.string.rewards),
                modifier = Modifier
                    .padding(16.dp)
                    .size(24.dp)
                    .clickable(onClick = { it() }),
                tint = color
            )

        } ?: Spacer(Modifier.size(32.dp))

    }
}

/**
 * Being composable lets the colour be remembered, so it is recomputed only when isSelected or
 * userObject changes. A selected header is black. A contributor with videosCount above 0 uses the
 * theme's videoContributor colour. A contributor with videosCount 0 gets swatch35 even if
 * videosCoachingCount is positive. A non-contributor gets swatch21.
 */
@Composable
fun headerBackground(
    isSelected: Boolean,
    userObject: UserObject
): Color {
    return remember(key1 = isSelected, key2 = userObject) {
        if (isSelected)
            Color.Black
        else {
            if (userObject.isContributor) {
                if (userObject.videosCount > 0) AppTheme.extendedColors.videoContributor
                else ColorPalette.swatch35
            } else ColorPalette.swatch21
        }
    }
}
