package app.search.ui

import androidx.compose.runtime.Composable
import com.jalrilia.filter.Filter

/**
 * Re-runs MoreButton with captured items, state and click handler.
 */
class FilterFooterUpdater(
    private val items: List<Filter>,
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>,
    private val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Items, state and handler are fixed when constructed; new values need a new instance.
        MoreButton(items, visibleState, onClick)
    }
}
