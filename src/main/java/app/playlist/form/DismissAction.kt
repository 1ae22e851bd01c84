/*
 * Sets the shared flag to false each time it is invoked.
 */
package app.playlist.form

import androidx.compose.runtime.MutableState

 class DismissAction(val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flag.value = false
    }
}
