package app

import androidx.annotation.StringRes
import com.jalrilia.training.JalriliaContentCategory

/**
 * The content collections shown in sections of a campaign's content screen; [contentCategory] is
 * the show-all list of an author's content of the section, [titleRes] its title.
 */
enum class CollectionKey(val contentCategory: JalriliaContentCategory) {
    SELECTION_OF_THE_WEEK(JalriliaContentCategory.CONTENT_OF_THE_WEEK),
    PLAYLISTS(JalriliaContentCategory.PLAYLISTS),
    SCENICS(JalriliaContentCategory.MY_SCENIC),
    MAP_MODE(JalriliaContentCategory.MY_TRACKS),
    WORKOUTS(JalriliaContentCategory.MY_WORKOUT);

    @get:StringRes
    val titleRes: Int get() = contentCategory.labelResId
}
