/*
 * Click callback that reports the fixed TrainingState it was built with to onStateChange.
 */
package app.ui

import com.jalrilia.common.ui.TrainingState

class TrainingStateClickAction(private val onStateChange: (TrainingState) -> Unit, private val state: TrainingState) :
    () -> Unit {
    override fun invoke() {
        onStateChange(state)
    }
}
