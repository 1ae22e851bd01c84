package app.contentdetail

import Y.l_2

object HeaderContentLambda : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // Neither branch emits content; the check only decides whether composer.E() runs.
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        }
    }
}
