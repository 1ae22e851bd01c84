package app.playlist.form

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import app.core.AppConfig
import kotlin.jvm.internal.Lambda

/**
 * Grid item that renders TrainingInfoSection from the captured form model, labels and callbacks.
 */
class ContentItemLambda(
    val model: PlaylistFormData,
    val onSelect: (PlaylistFormData) -> Unit,
    val labels: Map<String, String>,
    val context: Context,
    val callbacks: AppConfig?
) : Lambda<Unit>(3), (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        // Skips when Compose reports the inputs unchanged and skipping is allowed. Otherwise it
        // re-renders with the fixed changed flags 0x1200.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TrainingInfoSection(
                model = model,
                onSelect = onSelect,
                labels = labels,
                context = context,
                callbacks = callbacks,
                composer = composer,
                `$changed` = 0x1200
            )
        }
    }
}
