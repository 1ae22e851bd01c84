/*
 * Pushes maxSlopeInDiscovery from the parameters model into the Compose float state on each run
 * call, converted to Float for the slider.
 */
package app.settings.training

import androidx.compose.runtime.MutableFloatState
import com.jalrilia.api.helper.model.me.TrainingParametersModel

class PushSliderValueCoroutine(private val parameters: TrainingParametersModel,
                               private val sliderState: MutableFloatState) {
    fun run() {
        return update()
    }
    private fun update() {
        sliderState.floatValue = parameters.maxSlopeInDiscovery.toFloat()
    }
}
