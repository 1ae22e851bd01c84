/*
 * Callback that sets a shared Boolean state to false when invoked.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState

internal class ClearFlagAction(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flag.value = false
    }
}
