/*
 * Callback for slider changes that stores each new value into the shared float state.
 */
package app.settings.training

import androidx.compose.runtime.MutableFloatState

class SliderChangeHandler(private val sliderState: MutableFloatState) : (Float) -> Unit {
    override fun invoke(value: Float) {
        sliderState.floatValue = value
    }
}
