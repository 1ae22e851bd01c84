package app.contentdetail

import Y.l_2

object EmptyContentLambda : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // Nothing is drawn on either path, so this gives an empty slot.
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        }
    }
}
