/*
 * Change handler that stores each new text value into the given state, just as StringStateSetter
 * does.
 */
package app.settings3

import androidx.compose.runtime.MutableState

class SecondStringStateSetter(private val textState: MutableState<String>) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        textState.value = value
    }
}
