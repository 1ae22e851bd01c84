/*
 * Renders one playlist as a card with a picture area 9/16 of its width, a heart toggle in the
 * top-right corner, and the title and video count beneath. The heart keeps its own liked flag, so
 * it flips at once on tap, and each tap also sends a favourite update to the caller. The card
 * click passes the whole playlist state.
 */
package app.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.FocusableCard
import coil.compose.AsyncImage
import com.jalrilia.ContentType
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.playlist.PlaylistState

/**
 * A playlist as a card [width] dp wide: its picture with a like toggle, its title and its number of
 * videos. A click on the card reports the playlist; the toggle reports the playlist's new
 * favourite state.
 */
@Composable
fun playlistCard(
    playlistState: PlaylistState,
    onCardClick: (PlaylistState) -> Unit,
    onLikeClick: (FavoriteState) -> Unit = {},
    width: Float = 240f,
) {
    // Keyed on the id and isFavorite: a different playlist or a new favourite value from the
    // caller resets the local flag to that value.
    var liked by remember(playlistState.id, playlistState.isFavorite) { mutableStateOf(playlistState.isFavorite) }
    FocusableCard(modifier = Modifier.width(width.dp).clickable { onCardClick(playlistState) }) {
        // Example: the default width of 240 gives a picture area 135 dp tall.
        Box(Modifier.fillMaxWidth().height((width * 9 / 16).dp)) {
            AsyncImage(
                model = playlistState.thumbnailSmall,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop,
            )
            // The flag is set before the callback, so the icon turns red even if the caller's
            // update comes later; a tap on an unliked card sends true.
            IconToggleButton(
                checked = liked,
                onCheckedChange = {
                    liked = it
                    onLikeClick(FavoriteState(playlistState.id, ContentType.PLAYLIST, it))
                },
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                Icon(Icons.Filled.Favorite, contentDescription = null, tint = if (liked) Color.Red else Color.White)
            }
        }
        Column(Modifier.padding(8.dp)) {
            // Long titles stop at two lines with an ellipsis.
            Text(playlistState.title, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall)
            // The count is a bare number with no unit.
            Text(playlistState.numberVideo.toString(), style = MaterialTheme.typography.bodySmall)
        }
    }
}
