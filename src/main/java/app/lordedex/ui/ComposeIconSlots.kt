package app.lordedex.ui

import K0.e_2
import K0.h_2
import W.J2_2
import Y.l_2
import com.jalrilia.R
import persistentmap.a_2
import q0.k0_2
import app.ui.theme.ColorPalette

object ComposeIconSlots {
    val iconSlotLambda = a_2(-37071139, false, { composer: l_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        } else {
            J2_2.b(h_2.b(R.drawable.ic_settings, composer), null, null, k0_2.b, composer, 3120, 4)
        }
    })
    val iconSlotLambdaAlt = a_2(2073489467, false, { composer: l_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
        } else {
            J2_2.a(e_2.a(R.drawable.padlock, composer), null, null, ColorPalette.swatch9, composer, 56, 4)
        }
    })
}
