/*
 * Supplies a fresh MutableIntState starting at 0, used as a rememberSaveable initializer.
 */
package app.playlist.form

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object DefaultStateFactory : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(0)
    }
}
