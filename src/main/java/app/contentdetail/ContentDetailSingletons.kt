package app.contentdetail

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Both lambdas are built once here, so every use shares the same instances.
 */
object ContentDetailSingletons {
    val itemContent: @Composable TvLazyListItemScope.() -> Unit = { ItemContentLambda(this) }
    val previewContent: @Composable () -> Unit = { PreviewContentLambda() }
}
