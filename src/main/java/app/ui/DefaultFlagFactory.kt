/*
 * Returns a fresh MutableState set to false on each call; it serves as UserAvatar's
 * rememberSaveable initializer.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object DefaultFlagFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
