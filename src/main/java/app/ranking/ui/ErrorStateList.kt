/*
 * Appends one lazy-list entry that shows the given error through an ErrorItem bound to the ranking
 * view model.
 */
package app.ranking.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.jalrilia.ranking.RankViewModel

internal class ErrorStateList(
    private val listScope: LazyListScope,
    private val viewModel: RankViewModel,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        val item = ErrorItem(viewModel, error)
        listScope.item { item() }
    }
}
