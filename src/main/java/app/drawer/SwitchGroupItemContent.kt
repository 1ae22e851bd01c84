package app.drawer

import D.RowScope
import W.D0_2
import W.E0_2
import W.k7_2
import W.l7_2
import W.w6_2
import Y.Composer
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.Modifier
import q0.k0_2

class SwitchGroupItemContent(
    private val selected: Boolean,
    private val modifier: Modifier,
    private val label: String
) : Function4<@JvmSuppressWildcards RowScope, @JvmSuppressWildcards String, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int, @JvmSuppressWildcards Unit> {
    override fun invoke(
        animatedContent: RowScope,
        it: String,
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when the change bits say nothing relevant changed and the composer allows
        // skipping.
        if ((changed and 0x281) == 128 && composer.h()) {
            composer.E()
        } else {
            composer.v(-600635543)
            // Selected labels use a fixed color; other labels read a color from the current
            // composition local, which is why that read is wrapped in its own group.
            val color = if (selected) k0_2.f else (composer.z(E0_2.a_5) as D0_2).i
            composer.I()
            // The fixed 8f modifier comes before the caller's modifier, so it is applied
            // outermost.
            w6_2.b(
                text = label,
                modifier = f_2.f(Modifier, 8.0f)
                    .then(modifier),
                color = color,
                fontSize = 0L,
                fontStyle = null,
                fontWeight = null,
                fontFamily = null,
                letterSpacing = 0L,
                textDecoration = null,
                textAlign = Y0.h_2(3),
                lineHeight = 0L,
                overflow = 0,
                softWrap = false,
                maxLines = 0,
                minLines = 0,
                onTextLayout = null,
                style = (composer.z(l7_2.a_5) as k7_2).n,
                composer = composer,
                changed = 0,
                mask0 = 0,
                mask1 = 65016
            )
        }
    }
}
