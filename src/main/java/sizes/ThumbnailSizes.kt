package sizes

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalrilia.ContentType

/** The height of a details screen's picture: a route's map (scenic, map mode) is taller than a video's still. */
fun thumbnailHeight(type: ContentType): Dp = when (type) {
    ContentType.SCENIC, ContentType.MAP_MODE, ContentType.SEARCH_MAP_MODE -> 320.dp
    else -> 240.dp
}
