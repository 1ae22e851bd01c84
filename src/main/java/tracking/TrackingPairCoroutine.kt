/*
 * Passes an EquipmentSession to awaitEachGesture, which runs it once for each gesture. The session
 * is built around a callback that first clears the optional GeoPoint callback with null and then
 * forwards the offset and float to onChange.
 */
package tracking

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import geo.GeoPoint

internal class TrackingPairCoroutine(
    private val callback: ((GeoPoint?) -> Unit)?,
    private val onChange: (Offset, Float) -> Unit
) {
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        val trackingCallback = TrackingPairCallback(callback, onChange)
        pointerInputScope.awaitEachGesture(EquipmentSession(trackingCallback))
    }

    private class TrackingPairCallback(
        private val callback: ((GeoPoint?) -> Unit)?,
        private val onChange: (Offset, Float) -> Unit
    ) : (Offset, Float) -> Unit {
        override fun invoke(packedPosition: Offset, floatArg: Float) {
            // Clearing happens before onChange runs, and is skipped when no GeoPoint callback was
            // supplied.
            callback?.invoke(null)
            onChange(packedPosition, floatArg)
        }
    }
}
