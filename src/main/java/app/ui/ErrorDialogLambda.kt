package app.ui

import kotlin.jvm.internal.Lambda
import app.ui.theme.ColorPalette

internal class ErrorDialogLambda : Lambda<Unit>(2), Function2<Y.l_2, Int, Unit> {
    override fun invoke(composer: Y.l_2, changed: Int) {
        // nothing changed and the composer may skip: keep the previous content
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        } else {
            val icon = Q.i_2.a()
            // Passes the literal "error" where IconLambda passes null, and a fixed palette colour
            // where IconLambda passes 0L.
            W.J2_2.b(icon, "error", null, ColorPalette.swatch40, composer, 48, 4)
        }
    }

    companion object {
        val instance = ErrorDialogLambda()
    }
}
