/*
 * Dismiss callback that closes the menu by clearing the shared expanded flag.
 */
package app.ui.device

import androidx.compose.runtime.MutableState

internal class CloseMenuAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        expandedState.value = false
    }
}
