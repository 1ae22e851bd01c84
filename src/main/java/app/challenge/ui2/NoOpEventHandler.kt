/*
 * Event-click callback that ignores every event, for pickers whose clicks should have no effect.
 */
package app.challenge.ui2

import com.jalrilia.challenge.EventUIState

internal object NoOpEventHandler: (EventUIState) -> Unit {
    override fun invoke(p1: EventUIState) {
    }
}
