/*
 * Passes each SDK reading to every sink in the view model, sending cadence and effort as power.
 * Any input that is not ExerciseReadingData makes the cast throw.
 */
package app.ui4

import com.activetheoryinc.sdk.lib.ExerciseReadingData
import com.activetheoryinc.sdk.lib.ReadingListener
import com.jalrilia.compose.screens.onboarding.shared.talterix.TalteRixPreviewViewModel

class TalteRixReadingListener(
    private val viewModel: TalteRixPreviewViewModel
): ReadingListener<Any?> {
    override fun OnNewReading(input: Any?) {
        val reading = input as ExerciseReadingData
        viewModel.readings.forEach { sink ->
            sink.addCadence(reading.cadence)
            sink.addPower(reading.effort) }
    }
}
