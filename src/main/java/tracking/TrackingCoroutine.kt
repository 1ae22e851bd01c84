/*
 * Turns a horizontal drag into a series of GeoPoints sent to callback: the drag's start offset,
 * then the position at each drag step, then null once the drag ends or is cancelled. invoke wraps
 * callback in four small function objects and passes them to detectHorizontalDragGestures. That
 * call suspends and invokes them for every drag until the coroutine is cancelled.
 */
package tracking

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import geo.GeoPoint
import geo.GeoPointFactory

internal class TrackingCoroutine(
    private val callback: (GeoPoint?) -> Unit
) {
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        val mapPosition = MapPositionCallback(callback)
        val callbackB = ClearCallbackB(callback)
        val callbackC = ClearCallbackC(callback)
        val change = ChangeCallback(callback)
        pointerInputScope.detectHorizontalDragGestures(
            onDragStart = mapPosition,
            onDragEnd = callbackB,
            onDragCancel = callbackC,
            onHorizontalDrag = change
        )
    }

    /**
     * Receives the position where the drag was recognised as starting, which is not necessarily
     * where the finger first touched.
     */
    private class MapPositionCallback(private val callback: (GeoPoint?) -> Unit) : (Offset) -> Unit {
        override fun invoke(position: Offset) {
            val geoPoint = GeoPointFactory.create(
                position.x,
                position.y
            )
            callback(GeoPoint(geoPoint))
        }
    }

    /**
     * End and cancel both send null, so the callback cannot tell a finished drag from an
     * interrupted one.
     */
    private class ClearCallbackB(private val callback: (GeoPoint?) -> Unit) : () -> Unit {
        override fun invoke() {
            callback(null)
        }
    }

    private class ClearCallbackC(private val callback: (GeoPoint?) -> Unit) : () -> Unit {
        override fun invoke() {
            callback(null)
        }
    }

    private class ChangeCallback(private val callback: (GeoPoint?) -> Unit) : (PointerInputChange, Float) -> Unit {
        /**
         * dragAmount is ignored, so each step reports the pointer's current position rather than
         * how far it moved.
         */
        override fun invoke(change: PointerInputChange, dragAmount: Float) {
            val packed = change.position
            val geoPoint = GeoPointFactory.create(
                packed.x,
                packed.y
            )
            callback(GeoPoint(geoPoint))
        }
    }
}
