package app.ranking.ui

import androidx.compose.runtime.Composer
import app.showall.filter.CategoryHeader
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

internal class RankingContentLambda(
    private val navigator: NavigationController,
    private val contentType: ContentType,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed: let the composer skip this group.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // RANKING is fixed here. Only the content kind varies, converted from contentType on
            // every pass that is not skipped.
            CategoryHeader(
                navigator,
                JalriliaContentCategory.RANKING,
                ContentType.toJalriliaContent(contentType),
                composer,
                48,
                0,
            )
        }
    }
}
