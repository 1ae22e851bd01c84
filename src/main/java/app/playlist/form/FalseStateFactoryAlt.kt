/*
 * Supplies another fresh MutableState holding false; TrainingScreen uses it for the dialog flag.
 */
package app.playlist.form

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactoryAlt : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
