/*
 * Navigation callback that opens the show-all screen for one collection category.
 */
package advertisement

import app.CollectionKey
import app.navigation.screens.ShowAllScreen
import com.jalrilia.common.Author
import navigation.NavigationController

class ContentCategoryClickAction(private val host: NavigationController,
                                 private val category: CollectionKey,
                                 private val author: Author?): () -> Unit {
  override fun invoke() {
    // The route carries the category's contentCategory, the author's id (or null when there is no
    // author) and isFreeVideo set to true.
    host.navigateTo(
        ShowAllScreen.createRoute(
            category = category.contentCategory,
            userId = author?.id,
            isFreeVideo = true
        )
    )
  }
}
