/*
 * Exposes SliderTrack.Scaling.scaleToOffset as a float function, binding a range and two float
 * refs for every later call.
 */
package app.compose

import kotlin.jvm.internal.Ref
import kotlin.ranges.ClosedFloatingPointRange

internal class ScaleToOffsetFunction(val range: ClosedFloatingPointRange<Float>, val startRef: Ref.FloatRef, val endRef: Ref.FloatRef) : (Float) -> Float {
    override fun invoke(value: Float): Float {
        return SliderTrack.Scaling.scaleToOffset(range, startRef, endRef, value)
    }
}
