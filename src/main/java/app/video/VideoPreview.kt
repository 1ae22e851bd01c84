package app.video

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.jalrilia.common.ui.TrainingState

/**
 * The picture of [item] filling its parent; the selected item's picture is drawn slightly
 * enlarged, so that the focused row stands out.
 */
@Composable
fun VideoPreview(item: TrainingState, isSelected: Boolean) {
    AsyncImage(
        model = item.thumbnail,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .scale(if (isSelected) 1.1f else 1f),
        contentScale = ContentScale.Crop,
    )
}
