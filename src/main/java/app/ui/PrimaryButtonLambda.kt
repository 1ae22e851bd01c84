package app.ui

import kotlin.jvm.internal.Lambda

/**
 * The body matches TextButtonLambda, including resource id 2132019127. The three-argument lambdas
 * here test mask 0x51 against 16, and the two-argument ones test 0xb against 2.
 */
internal class PrimaryButtonLambda : Lambda<Unit>(3), Function3<D.H0_2, Y.l_2, Int, Unit> {
    override fun invoke(scope: D.H0_2, composer: Y.l_2, changed: Int) {
        // nothing changed and the composer may skip: keep the previous content
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.E()
        } else {
            W.w6_2.b(
                K0.g_2.b(2132019127, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070
            )
        }
    }

    companion object {
        val instance = PrimaryButtonLambda()
    }
}
