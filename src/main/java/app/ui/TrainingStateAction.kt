/*
 * Binds a fixed TrainingState to a callback as a no-argument function.
 */
package app.ui

import com.jalrilia.common.ui.TrainingState

class TrainingStateAction(
    val callback: (TrainingState) -> Unit,
    val state: TrainingState
) : () -> Unit {
    override fun invoke() {
        callback(state)
    }
}
