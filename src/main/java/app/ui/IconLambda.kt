package app.ui

import kotlin.jvm.internal.Lambda

internal class IconLambda : Lambda<Unit>(2), Function2<Y.l_2, Int, Unit> {
    override fun invoke(composer: Y.l_2, changed: Int) {
        // nothing changed and the composer may skip: keep the previous content
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        } else {
            // Passes resource 2131231339 with null and 0L, where ErrorDialogLambda passes "error"
            // and a palette colour.
            W.J2_2.b(K0.h_2.b(2131231339, composer), null, null, 0L, composer, 48, 12)
        }
    }

    companion object {
        val instance = IconLambda()
    }
}
