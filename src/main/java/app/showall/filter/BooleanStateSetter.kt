/*
 * Wraps a MutableState<Boolean> as a function; each call overwrites the stored flag.
 */
package app.showall.filter

import androidx.compose.runtime.MutableState

class BooleanStateSetter(
    private val state: MutableState<Boolean>
) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        state.value = value
    }
}
