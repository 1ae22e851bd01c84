package app.ui

import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal class OutlinedButtonLambda : Lambda<Unit>(3), Function3<D.H0_2, Y.l_2, Int, Unit> {
    override fun invoke(scope: D.H0_2, composer: Y.l_2, changed: Int) {
        // nothing changed and the composer may skip: keep the previous content
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.E()
        } else {
            val modifier = androidx.compose.foundation.layout.g_2.f(
                androidx.compose.foundation.layout.f_2.j(Modifier, 4f, 0.0f, 0.0f, 0.0f, 14), 1.0f
            )
            // The last int is 130556, not the 131070 used by the text-only calls. The gap of 514 =
            // 2 + 512 matches the two extra arguments, at positions 1 and 9 counted from 0.
            W.w6_2.b(
                K0.g_2.b(2132019736, composer), modifier, 0L, 0L, null, null, null, 0L, null,
                Y0.h_2(3), 0L, 0, false, 0, 0, null, null, composer, 48, 0, 130556
            )
        }
    }

    companion object {
        val instance = OutlinedButtonLambda()
    }
}
