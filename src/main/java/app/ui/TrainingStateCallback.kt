/*
 * Click action that passes the captured training state to onSelect.
 */
package app.ui

import com.jalrilia.common.ui.TrainingState

class TrainingStateCallback(
    private val onSelect: (TrainingState) -> Unit,
    private val trainingState: TrainingState,
) : () -> Unit {
    override fun invoke() {
        onSelect(trainingState)
    }
}
