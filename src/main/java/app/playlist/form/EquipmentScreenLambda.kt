/*
 * A two-argument function object that calls TrainingInfoSection with its stored arguments and the
 * composer it is given. Lambda<Unit>(2) declares that arity.
 */
package app.playlist.form

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.AppConfig
import kotlin.jvm.internal.Lambda

class EquipmentScreenLambda(
    val model: PlaylistFormData,
    val onSelect: (PlaylistFormData) -> Unit,
    val labels: Map<String, String>,
    val context: Context,
    val callbacks: AppConfig?,
    val flags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        TrainingInfoSection(
            model = model,
            onSelect = onSelect,
            labels = labels,
            context = context,
            callbacks = callbacks,
            composer = composer,
            `$changed` = updateChangedFlags(flags or 1)
        )
    }
}
