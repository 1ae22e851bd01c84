/*
 * Watches raw pointer events in a loop and reports the pointer's position to onUpdate as a
 * GeoPoint, or null when the pointer is released. The loop never exits by itself and ends only
 * when the surrounding coroutine is cancelled.
 */
package tracking

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import geo.GeoPoint
import geo.GeoPointFactory

internal class CollectUpdatesCoroutine(
    private val onUpdate: (GeoPoint?) -> Unit
) {
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.awaitPointerEventScope {
            // A press reports the pointer position, a release clears it
            while (true) {
                // Moves, scrolls and any other event types match neither branch below and report
                // nothing.
                val updates = awaitPointerEvent(PointerEventPass.Main)
                val type = updates.type
                if (type == PointerEventType.Press) {
                    // Only the first change is read, so when several pointers are down the others
                    // are ignored.
                    val packedPosition = updates.changes.first().position
                    val geoPoint = GeoPointFactory.create(
                        packedPosition.x,
                        packedPosition.y
                    )
                    onUpdate(GeoPoint(geoPoint))
                } else if (type == PointerEventType.Release) {
                    onUpdate(null)
                }
            }
        }
    }
}
