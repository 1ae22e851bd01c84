/*
 * Draws a playlist row and a loading placeholder laid out the same way. The row shows a rounded
 * thumbnail, an 8 dp gap and the playlist name, and a tap reports the whole playlist object. The
 * placeholder keeps the same thumbnail size, corner radius and gap, so putting the real row in its
 * place keeps the layout steady.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorAnimations
import com.jalrilia.playlist.PlaylistObject
import androidx.compose.ui.graphics.RectangleShape
import coil.compose.AsyncImage

@Composable
internal fun PlaylistItem(playlist: PlaylistObject, size: Dp = 48.dp, onClick: (PlaylistObject) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable { onClick(playlist) }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The image source falls back from the small image to the large one, and then to the
        // splash logo resource. The video-thumbnail painter serves as the placeholder while the
        // image loads.
        AsyncImage(playlist.images.small() ?: playlist.images.large() ?: R.drawable.app_splash_logo, "", Modifier.size(size).clip(RoundedCornerShape(8.dp)), painterResource(id = R.drawable.ic_live_playlist_video_thumbnail))
        Spacer(Modifier.width(8.dp))
        // The weight lets the name take all the width left after the thumbnail and the gap.
        Text(playlist.name, Modifier.weight(1f), )
    }
}
@Composable
internal fun LoadingPlaceholder(size: Dp = 48.dp) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Surface(modifier = Modifier.size(size).clip(RoundedCornerShape(8.dp)), color = ColorAnimations.infiniteColor()) { }
        Spacer(Modifier.width(8.dp))
        // A fixed bar of 100 by 14 dp stands in for the name text.
        Box(Modifier.size(100.dp, 14.dp).background(ColorAnimations.infiniteColor(), RectangleShape))
    }
}
