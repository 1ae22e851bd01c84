package app.contentdetail

import androidx.compose.runtime.Composable
import app.quality.MediaFormat

/** Composable re-invoker for enum options row with item selection. */
class ItemRecomposeLambda(
    private val item: MediaFormat,
    private val onItemClick: (MediaFormat) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The callback is passed unwrapped, so selection here changes no visibility.
        EnumOptionsRow(item, onItemClick)
    }
}
