/*
 * Draws one playlist entry of the feed as three blocks emitted into the caller's layout. The first
 * is the playlist's large image under a gradient overlay. The second is a compact card showing the
 * entry's user and the entry time; tapping it opens that user's profile. The third is a text
 * column with an uppercased section title, the playlist count label and the uppercased playlist
 * name.
 */
package feed.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController
import image.NetworkImage
import app.ui.theme.ColorPalette
import app.ui.theme.GradientBoxes
import app.core2.AppUtils
import app.playlist.PlaylistCountLabel

@Composable
fun PlaylistItemContent(
    playlist: PlaylistObject,
    workout: UserEntry,
    navigator: NavigationController,
    titleResId: Int,
) {
    val themeColors = MaterialTheme.colorScheme

    Box {
        // The same placeholder drawable is shown while the image loads and when the load fails, so
        // the box always shows an image.
        NetworkImage(
            url = playlist.images.large,
            contentDescription = stringResource(R.string.action_details),
            modifier = Modifier.fillMaxWidth(),
            placeholder = painterResource(R.drawable.imf_placeholder_path),
            error = painterResource(R.drawable.imf_placeholder_path),
            contentScale = ContentScale.Crop,
        )

        val gradientBase = ColorPalette.swatch9
        // The overlay ramps from 10% alpha at the top to 50% at 80% of the height, then to the
        // base colour's own alpha at the bottom.
        val gradientAlpha1 = gradientBase.copy(alpha = 0.1f)
        val gradientAlpha2 = gradientBase.copy(alpha = 0.5f)

        // Drawn after the image in the Box, so it paints over it.
        GradientBoxes.instance.GradientBox(
            modifier = Modifier.fillMaxWidth(),
            pairs = arrayOf(
                0f to gradientAlpha1,
                0.8f to gradientAlpha2,
                1f to gradientBase,
            ),
        )
    }

    Column(modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)) {
        val context = androidx.compose.ui.platform.LocalContext.current
        // Multiplying by 1000L scales the timestamp to milliseconds and makes the product a Long.
        // For example, 1,700,000,000 becomes 1,700,000,000,000.
        val formattedDate = AppUtils.formatDateTime(context, workout.timestamp * 1000L)

        renderCompactUserCard(
            user = workout.user,
            text = formattedDate,
            onClick = UserActionLambda(navigator, workout),
        )
    }

    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(titleResId).uppercase(),
            color = themeColors.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.headlineSmall,
        )
        // A Spacer padded 4dp on every side takes 8dp of height in the column.
        Spacer(Modifier.padding(4.dp))
        PlaylistCountLabel(PlaylistState(playlist))
        Spacer(Modifier.padding(4.dp))
        Text(
            text = playlist.name.uppercase(),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.headlineMedium,
        )
    }
}
