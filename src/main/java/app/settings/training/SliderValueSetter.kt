/*
 * Callable that writes each slider value into the given float state unchanged.
 */
package app.settings.training

import androidx.compose.runtime.MutableFloatState

class SliderValueSetter(val state: MutableFloatState) : (Float) -> Unit {
    override fun invoke(value: Float) {
        state.floatValue = value
    }
}
