/*
 * Adapts a callback that takes an optional event into a no-argument action that always passes
 * null.
 */
package multiplayer.planning

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

internal class EventClickAction(
    private val onClick: (MultiplayerEvent?) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClick(null)
    }
}
