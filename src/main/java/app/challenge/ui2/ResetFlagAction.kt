/*
 * Clears the shared boolean flag when it is called as a callback.
 */
package app.challenge.ui2

import androidx.compose.runtime.MutableState

internal class ResetFlagAction(private val flag: MutableState<Boolean>) : () -> Unit {

    override fun invoke() { flag.value = false }
}
