/*
 * Holds composable lambdas as plain values in one object, so screens can pass them wherever a slot
 * takes content. Four tab lambdas each render CategoryContentCard with a matching ContentType and
 * JalriliaContentCategory pair. Two header lambdas render a skeleton and a medium section header.
 * Two placeholders draw nothing. No state is shared, and each lambda runs inside the caller's
 * composition.
 */
package app.content.actions

import androidx.compose.runtime.Composable
import app.ui.CardSize
import app.ui.CategoryContentCard
import app.ui.showSectionHeader
import app.ui.showSkeleton
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory

object MyContentTabs {
val favoritesTab: @Composable () -> Unit = {
    CategoryContentCard(
        contentType = ContentType.MY_FAVORITES,
        category = JalriliaContentCategory.MY_FAVORITES
    )
}

val headerIcon: @Composable () -> Unit = {
    showSkeleton()
}
/**
 * The content type and the category travel together, so changing one of them without the other
 * makes the card pair data from two different sources.
 */
val playlistsTab: @Composable () -> Unit = {
    CategoryContentCard(
        contentType = ContentType.PLAYLIST,
        category = JalriliaContentCategory.MY_PLAYLISTS,
    )
}
val headerText: @Composable () -> Unit = {
    showSectionHeader(
        CardSize.MEDIUM
    )
}

val scenicTab: @Composable () -> Unit = {
    CategoryContentCard(
        contentType = ContentType.SCENIC,
        category = JalriliaContentCategory.MY_SCENIC
    )
}
val coachingTab: @Composable () -> Unit = {
    CategoryContentCard(
        contentType = ContentType.COACHING,
        category = JalriliaContentCategory.MY_COACHING,
    )
}

// Empty state placeholder
val emptyState: @Composable () -> Unit = {}

// Empty placeholder for an indexed item
val emptyItem: @Composable (Int) -> Unit = {}
}
