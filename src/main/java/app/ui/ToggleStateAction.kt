/*
 * Flips the held boolean state each time it is invoked.
 */
package app.ui

import androidx.compose.runtime.MutableState

private class ToggleStateAction(val state: MutableState<Boolean>) : () -> kotlin.Unit {
    override operator fun invoke() { state.value = !state.value }
}
