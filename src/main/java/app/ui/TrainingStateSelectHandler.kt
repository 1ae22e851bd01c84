/*
 * Forwards the bound state to callback, ignoring the TrainingState passed to invoke.
 */
package app.ui

import com.jalrilia.common.ui.TrainingState

class TrainingStateSelectHandler(
    val callback: (TrainingState) -> Unit,
    val state: TrainingState
) : (TrainingState) -> Unit {
    override fun invoke(it: TrainingState) {
        callback(state)
    }
}
