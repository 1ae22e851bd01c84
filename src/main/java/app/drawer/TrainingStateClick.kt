/*
 * Binds one TrainingState to a no-argument click that passes it to onItemClick on each invoke.
 */
package app.drawer

import com.jalrilia.common.ui.TrainingState

class TrainingStateClick(
    private val onItemClick: (TrainingState) -> Unit,
    private val item: TrainingState
) : Function0<Unit> {
    override fun invoke() {
        onItemClick(item)
    }
}
