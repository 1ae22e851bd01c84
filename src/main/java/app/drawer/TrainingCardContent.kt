/*
 * Draws one training card by passing the held state's image URL and title to B4.p_2.b, along with
 * the ic_check_white drawable and D0.f_2.a_2.g. The modifier applies g_2.f with 1.0f, then F_2.a
 * with 1.5f twice. When bits 0, 4 and 6 of changed give exactly 0x10 and composer.h() is true,
 * composer.E() runs instead.
 */
package app.drawer

import app.R
import D.s_2
import Y.Composer
import androidx.compose.ui.Modifier
import com.jalrilia.common.ui.TrainingState

class TrainingCardContent(
    private val trainingState: TrainingState
) : Function3<@JvmSuppressWildcards s_2, @JvmSuppressWildcards Composer, Int, Unit> {
    override fun invoke(container: s_2, composer: Composer, changed: Int) {
        // With changed = 0x10, the result is 0x10, so E() may run. With changed = 0x11, the result
        // is 0x11, so the card is drawn.
        if ((changed and 0x51) == 0x10 && composer.h()) {
            composer.E()
        } else {
            val trainingState = this.trainingState
            B4.p_2.b(
                trainingState.imageUrl,
                trainingState.title,
                com.google.android.gms.internal.measurement.F_2.a(
                    androidx.compose.foundation.layout.g_2.f(Modifier, 1.0f),
                    1.5f,
                    1.5f
                ),
                K0.e_2.a(R.drawable.ic_check_white, composer),
                null,
                null,
                null,
                D0.f_2.a_2.g,
                composer,
                4480,
                6,
                15344
            )
        }
    }
}
