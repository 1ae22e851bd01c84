/*
 * A function object that sets a Boolean Compose state to false.
 */
package app.subscription

import androidx.compose.runtime.MutableState

class ResetStateAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
