/*
 * Writes each received Boolean into the given Compose state, so composables that read it
 * recompose.
 */
package app.contentdetail

import androidx.compose.runtime.MutableState

class ToggleStateLambda(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
