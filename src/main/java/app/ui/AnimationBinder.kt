/*
 * Each call reads the scope's e.value, which must be a Number or the cast throws, and passes it as
 * a Float to animationState.b.
 */
package app.ui

import W.e7_2
import y.k_2

class AnimationBinder(val animationState: e7_2) : (k_2<*, *>) -> Unit {

    override fun invoke(animationScope: k_2<*, *>) {
        val value = (animationScope.e.value as Number).toFloat()
        animationState.b(value)
    }
}
