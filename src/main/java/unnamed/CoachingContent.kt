package unnamed

import com.jalrilia.api.helper.model.multiplayer.event.Thumbnails
import com.jalrilia.common.Lang

/** The coaching video of a [CoachingItem]: its thumbnails, name, counts, language and author. */
data class CoachingContent(
    val id: Int,
    val thumbnails: Thumbnails,
    val name: String,
    val views: Int,
    val likes: Int,
    val rating: Float,
    val language: Lang,
    val author: Author
)
