/*
 * Click action that submits two state values only when neither is blank, swapping their order on
 * the way out.
 */
package app.settings3

import androidx.compose.runtime.MutableState

class SubmitIfNotBlank(
    private val onSubmit: (String, String) -> Unit,
    private val firstState: MutableState<String>,
    private val secondState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        // Whitespace-only counts as blank, and in that case nothing is called and no error is
        // reported.
        if (firstState.value.isBlank() || secondState.value.isBlank()) {
            return
        }
        // The second state goes first: states ("p", "e") produce onSubmit("e", "p").
        onSubmit(secondState.value, firstState.value)
    }
}
