package app.contentdetail

import Y.l_2
import ui.RankingEmptyState

object PreviewContentLambda : Function2<l_2, Int, Unit> {
    /**
     * @param composer - Composer
     * @param changed - Change flags
     */
    override fun invoke(composer: l_2, changed: Int) {
        // This is the same skip rule as the list item, but it uses mask 0xb and expected value 2.
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        } else {
            RankingEmptyState(0, composer)
        }
    }
}
