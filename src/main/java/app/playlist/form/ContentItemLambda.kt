/*
 * Grid item content that ignores its LazyGridItemScope and calls TrainingInfoSection with the
 * playlist data, selection callback, labels, context and config held by this instance.
 */
package app.playlist.form

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.core.AppConfig

class ContentItemLambda(
    val model: PlaylistFormData,
    val onSelect: (PlaylistFormData) -> Unit,
    val labels: Map<String, String>,
    val context: Context,
    val callbacks: AppConfig
) {
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        TrainingInfoSection(model, onSelect, labels, context, callbacks)
    }
}
