package app.ranking.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.ui.ErrorState
import com.jalrilia.ranking.RankViewModel

/**
 * Error row for one failure. The view model's app config is read on every pass that is not
 * skipped.
 */
internal class ErrorItem(
    private val viewModel: RankViewModel,
    private val error: Throwable,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        listScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed: let the composer skip this item.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ErrorState(
                viewModel.appConfig,
                error,
                modifier = null,
                composer = composer,
                changed = 64,
                trackingId = 4,
            )
        }
    }
}
