package app.contentdetail

import Y.l_2

object FooterContentLambda : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // The slot stays empty either way; only the composer.E() call depends on the flags.
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        }
    }

}
