/*
 * Draws a category header for the ranking section, giving it the navigator and the stored content
 * type after converting it with ContentType.toJalriliaContent.
 */
package app.ranking.ui

import androidx.compose.runtime.Composable
import app.showall.filter.CategoryHeader
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

internal class RankingContentLambda(
    private val navigator: NavigationController,
    private val contentType: ContentType,
) {
    @Composable
    operator fun invoke() {
            CategoryHeader(
                navigator,
                JalriliaContentCategory.RANKING,
                ContentType.toJalriliaContent(contentType),
            )
    }
}
