/*
 * Creates a fresh MutableState holding false; PlaylistScreen uses it to initialise its saveable
 * showState.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
