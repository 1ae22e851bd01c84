package app.ui

import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * A shared lambda that holds no state; arity 2 matches Function2, so it takes only the composer
 * and the changed mask.
 */
internal class IconCardContentLambda : Lambda<Unit>(2), Function2<Y.l_2, Int, Unit> {
    override fun invoke(composer: Y.l_2, changed: Int) {
        // nothing changed and the composer may skip: keep the previous content
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        } else {
            val modifier = androidx.compose.foundation.layout.g_2.o(Modifier, 18f)
            val painter = K0.e_2.a(2131231710, composer)
            val contentDescription = K0.g_2.b(2132017738, composer)
            val tint = (composer.z(W.E0_2.a_5) as W.D0_2).s
            // API 29 and later take the first filter branch, and older releases build a
            // PorterDuffColorFilter. The same mode value 5 is passed on both paths.
            z.X_2.a(
                painter, contentDescription, modifier, null, null, 0.0f,
                q0.U_2(
                    tint,
                    5,
                    if (Build.VERSION.SDK_INT >= 29) q0.Z_2.a.a(tint, 5)
                    else PorterDuffColorFilter(q0.m0_2.i(tint), q0.D_2.b(5))
                ),
                composer, 392, 56
            )
        }
    }

    companion object {
        val instance = IconCardContentLambda()
    }
}
