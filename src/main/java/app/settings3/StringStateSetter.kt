/*
 * Change handler that writes every new text value straight into the given state.
 */
package app.settings3

import androidx.compose.runtime.MutableState

class StringStateSetter(private val textState: MutableState<String>) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        textState.value = value
    }
}
