package app.ui

import kotlin.jvm.internal.Lambda

internal class TextLambda : Lambda<Unit>(2), Function2<Y.l_2, Int, Unit> {
    override fun invoke(composer: Y.l_2, changed: Int) {
        // nothing changed and the composer may skip: keep the previous content
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        } else {
            // Only the first argument differs from the defaults here. Compare 131070 with the
            // 130556 in OutlinedButtonLambda, which also supplies a modifier.
            W.w6_2.b(
                K0.g_2.b(2132017528, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070
            )
        }
    }

    companion object {
        val instance = TextLambda()
    }
}
