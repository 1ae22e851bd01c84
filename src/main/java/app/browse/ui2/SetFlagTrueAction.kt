/*
 * A function object that sets the given Boolean state to true each time it is invoked.
 */
package app.browse.ui2

import androidx.compose.runtime.MutableState

class SetFlagTrueAction(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { flag.value = true }
}
