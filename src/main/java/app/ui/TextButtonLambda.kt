package app.ui

import kotlin.jvm.internal.Lambda

internal class TextButtonLambda : Lambda<Unit>(3), Function3<D.H0_2, Y.l_2, Int, Unit> {
    override fun invoke(scope: D.H0_2, composer: Y.l_2, changed: Int) {
        // nothing changed and the composer may skip: keep the previous content
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.E()
        } else {
            // Uses the same resource id 2132019127 and arguments as PrimaryButtonLambda, so both
            // show the same text; editing one leaves the other as it is.
            W.w6_2.b(
                K0.g_2.b(2132019127, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070
            )
        }
    }

    companion object {
        val instance = TextButtonLambda()
    }
}
