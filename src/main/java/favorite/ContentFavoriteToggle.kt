/*
 * Routes one favorite add or remove request to the toggle class that matches the item's content
 * type, passing along the same flag, repository and id. Each branch builds its toggle and runs
 * that toggle's collect against the caller's collector, so every value the toggle emits reaches
 * that collector. No state is kept between calls.
 */
package favorite

import com.jalrilia.ContentType
import kotlinx.coroutines.flow.FlowCollector

class ContentFavoriteToggle(
    private val contentType: ContentType,
    private val owner: FavoriteRepository,
    private val itemId: Int,
    private val adding: Boolean
) {
    /**
     * Five content types are handled. For example, PLAYLIST with adding = false goes to
     * PlaylistFavoriteToggle's remove path.
     */
    suspend fun collect(collector: FlowCollector<Any?>) {
        when (contentType) {
            ContentType.SCENIC -> { /* 视频 */
                VideoSectionFavoriteToggle(
                    adding = adding,
                    owner = owner,
                    itemId = itemId,
                ).collect(collector)
            }

            ContentType.COACHING -> { /* 教练训练 */
                VideoCoachingFavoriteToggle(
                    adding = adding,
                    owner = owner,
                    itemId = itemId,
                ).collect(collector)
            }

            // This toggle takes its parameters as addToFavorite, repository and workoutId, so the
            // named arguments map adding, owner and itemId to them explicitly.
            ContentType.WORKOUT -> {
                VideoWorkoutFavoriteToggle(
                    addToFavorite = adding,
                    repository = owner,
                    workoutId = itemId,
                ).collect(collector)
            }

            ContentType.MAP_MODE -> { /* GPS线路 */
                GpsFavoriteToggle(adding = adding, owner = owner, itemId = itemId).collect(collector)
            }

            ContentType.PLAYLIST -> {
                PlaylistFavoriteToggle(
                    adding = adding,
                    owner = owner,
                    itemId = itemId,
                ).collect(collector)
            }

            else -> {
                // Any other content type fails here before any service call or emission happens.
                throw NotImplementedError(
                    "No favorite mechanism implemented for type: $contentType"
                )
            }
        }
    }
}
