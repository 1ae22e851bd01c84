package app.contentdetail

import D.H0_2
import W.k7_2
import W.l7_2
import W.w6_2
import Y.l_2
import androidx.compose.ui.Modifier
import app.ui.theme.ColorPalette
import java.util.Locale

class RadioBoxLambda(
    private val modifier: Modifier
) : Function3<H0_2, l_2, Int, Unit> {
    /**
     * @param rowScope - Receiver scope of the radio box content.
     * @param composer - Composer
     * @param changed - Change flags
     */
    override fun invoke(rowScope: H0_2, composer: l_2, changed: Int) {
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.E()
        } else {
            // Locale.ROOT makes upper-casing ignore the device language, so Turkish dotted and
            // dotless i map the same as elsewhere.
            val text = K0.g_2.b(2132018126, composer).uppercase(Locale.ROOT)
            val color = ColorPalette.swatch2
            val style = (composer.z(l7_2.a_5) as k7_2).k
            w6_2.b(
                text, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                composer, 0, 0, 65528
            )
        }
    }
}
