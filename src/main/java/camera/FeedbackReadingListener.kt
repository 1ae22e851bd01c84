/*
 * Forwards the cadence and effort of each reading to the owner's feedbackView, and drops the
 * reading while that view is null.
 */
package camera

import com.activetheoryinc.sdk.lib.ExerciseReadingData
import com.activetheoryinc.sdk.lib.ReadingListener

class FeedbackReadingListener(val owner: MachineWorkoutFragment) : ReadingListener<ExerciseReadingData> {
    override fun OnNewReading(data: ExerciseReadingData) {
        owner.feedbackView?.let { sink ->
            sink.addCadence(data.cadence)
            sink.addPower(data.effort)
        }
    }
}
