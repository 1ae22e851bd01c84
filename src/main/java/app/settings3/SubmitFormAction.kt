/*
 * Click action that reads both states at invoke time and passes them to onSubmit in constructor
 * order, with no blank check.
 */
package app.settings3

import androidx.compose.runtime.MutableState

class SubmitFormAction(
    private val onSubmit: (String, String) -> Unit,
    private val firstState: MutableState<String>,
    private val secondState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        onSubmit(
            firstState.value,
            secondState.value
        )
    }
}
