/*
 * Calls f_2.b on the canvas with arcColor when stepCount, with null counted as 0, is at most 3,
 * else with k0_2.j; the other arguments are fixed.
 */
package app.ui

import q0.k0_2
import s0.f_2
import s0.g_2
import s0.k_2

class CanvasArcLambda(
    val stepCount: Int?,
    val arcColor: Long,
) : (g_2) -> Unit {
    override fun invoke(canvas: g_2) {
        val toFourColor = stepCount ?: 0 <= 3

        f_2.b(
            canvas,
            if (toFourColor) arcColor else k0_2.j,
            -45.0f,
            -90f,
            0L,
            0L,
            0.0f,
            k_2(canvas.O0(2), 0.0f, 0, 0, null, 30),
            880,
        )
    }
}
