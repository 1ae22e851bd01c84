package app.content.actions

import androidx.compose.runtime.Composable
import app.ui.CardSize
import app.ui.contentCard
import app.ui.showSectionHeader
import app.ui.showSkeleton
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory

/**
 * Each tab is stored as a composable lambda so it can be passed around as a slot, but it can only
 * be invoked from inside a composition.
 */
object MyContentTabs {
val favoritesTab: @Composable () -> Unit = {
    contentCard(
        contentType = ContentType.MY_FAVORITES,
        nameId = JalriliaContentCategory.PLAYLISTS
    )
}

val headerIcon: @Composable () -> Unit = {
    showSkeleton()
}
val playlistsTab: @Composable () -> Unit = {
    contentCard(
        contentType = ContentType.PLAYLIST,
        nameId = JalriliaContentCategory.MY_PLAYLISTS,
    )
}
val headerText: @Composable () -> Unit = {
    showSectionHeader(
        CardSize.MEDIUM
    )
}

val scenicTab: @Composable () -> Unit = {
    contentCard(
        contentType = ContentType.SCENIC,
        nameId = JalriliaContentCategory.MY_SCENIC
    )
}
val coachingTab: @Composable () -> Unit = {
    contentCard(
        contentType = ContentType.COACHING,
        nameId = JalriliaContentCategory.MY_COACHING,
    )
}

// Empty state placeholder
val emptyState: @Composable () -> Unit = {}

// Empty placeholder for an indexed item
val emptyItem: @Composable (Int) -> Unit = {}
}
