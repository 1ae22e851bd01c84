package favorite

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.feed.SocialApi
import app.network.RemoteRepository
import com.jalrilia.ContentType
import kotlinx.coroutines.flow.flow

class FavoriteRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val userService: SocialApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    /**
     * Fixed name reported through the RemoteRepository override.
     */
    override fun repositoryName(): String = "FavoriteRepository"

    /**
     * Returns a cold flow: nothing is requested until it is collected, and each collection runs
     * BrowseComposables again.
     */
    fun getFavorites(page: Int, contentType: ContentType, publicOnly: Boolean) =
        flow(BrowseComposables(contentType, this, page, publicOnly))

    /**
     * Adds itemId to the favourites when adding is true and removes it otherwise, through the
     * request of its content type. Nothing is sent until the flow is collected.
     */
    fun toggleFavorite(itemId: Int, contentType: ContentType, adding: Boolean) =
        flow { ContentFavoriteToggle(contentType, this@FavoriteRepository, itemId, adding).collect(this) }
}
