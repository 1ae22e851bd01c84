/*
 * Ignores its argument and always passes the captured training state to onSelect instead.
 */
package app.ui

import com.jalrilia.common.ui.TrainingState

class TrainingStateFunction(
    private val onSelect: (TrainingState) -> Unit,
    private val trainingState: TrainingState,
) : (TrainingState) -> Unit {
    override fun invoke(id: TrainingState) {
        onSelect(trainingState)
    }
}
