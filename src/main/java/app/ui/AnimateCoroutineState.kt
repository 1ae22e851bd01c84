package app.ui

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import kotlin.jvm.internal.Ref

class AnimateCoroutineState {
    var savedState0: Any? = null
    var savedState1: AnimationState<Float, AnimationVector1D>? = null
    var floatRef: Ref.FloatRef? = null
    var status: Int = 0
    var lambdaValue: Any? = null

    // Stores the resumed result, marks the call as resumed and re-enters the settle function.
    suspend fun run(result: Any?): Any? {
        lambdaValue = result
        // OR with Int.MIN_VALUE sets only the sign bit, so status turns negative while its lower
        // bits keep their value.
        status = status or Int.MIN_VALUE
        return ScaffoldComposable.settle(null, 0f, null, this)
    }
}
