/*
 * Supplies a fresh MutableState holding false, used to initialize a saveable flag.
 */
package app.playlist.form

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
