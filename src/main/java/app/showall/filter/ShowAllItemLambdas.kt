package app.showall.filter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Created once and shared. The item objects hold no state.
 */
object ShowAllItemLambdas {
    val loadingContent: @Composable LazyItemScope.() -> Unit = { LoadingItemContent(this) }
    val emptyContent: @Composable LazyItemScope.() -> Unit = { EmptyItemContent(this) }
}
