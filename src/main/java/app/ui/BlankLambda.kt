package app.ui

import kotlin.jvm.internal.Lambda

internal class BlankLambda : Lambda<Unit>(2), Function2<Y.l_2, Int, Unit> {
    /**
     * There is no else branch, so nothing is emitted whether or not the skip happens.
     */
    override fun invoke(composer: Y.l_2, changed: Int) {
        // nothing changed and the composer may skip: keep the previous content
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        }
    }

    companion object {
        val instance = BlankLambda()
    }
}
