package app.contentdetail

import Y.l_2
import Y3.H_2
import ui.AuthorListItem

object ItemContentLambda : Function3<H_2, l_2, Int, Unit> {
    /**
     * @param item - Receiver scope of the list item.
     * @param composer - Composer
     * @param changed - Change flags
     */
    override fun invoke(item: H_2, composer: l_2, changed: Int) {
        // When the masked flags equal 16 and composer.h() is true, only composer.E() runs and no
        // author item is emitted.
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.E()
        } else {
            AuthorListItem(
                K0.g_2.b(2132019548, composer), null, null, q0.k0_2.f, null, null, null, false, composer, 3072, 246
            )
        }
    }
}
