package app.playlist.form

import D.M0_2
import F.A_2
import W.w6_2
import Y.l_2
import androidx.compose.ui.Modifier
import app.ui.CommentPlaceholder
import app.ui.LoadingPlaceholder
import app.ui.theme.ColorPalette
import persistentmap.a_2

object TrainingComposables {

    /**
     * Each field has its own key; all six pass false, unlike the true used for per-item wrappers.
     */
    @JvmField
    val headerContent = a_2(1153236130, false, TextItemContent)

    @JvmField
    val footerContent = a_2(1008751536, false, SpacerContent)

    @JvmField
    val extraContent = a_2(-2118880366, false, DividerContent)

    @JvmField
    val spacerContent = a_2(1874799927, false, VerticalGapContent)

    @JvmField
    val checkedLabelContent = a_2(-2003972962, false, SuffixLabelContent)

    @JvmField
    val uncheckedLabelContent = a_2(-1440869177, false, PlainLabelContent)

    object TextItemContent : (A_2, l_2, Int) -> Unit {
        override fun invoke(scope: A_2, composer: l_2, changed: Int) {
            // E() runs only when changed masked by 0x51 equals 16 and h() is true; any other bits
            // render the text.
            if ((changed and 0x51) == 16 && composer.h()) {
                composer.E()
            } else {
                w6_2.b(
                    K0.g_2.b(Builder.xml.R.string.components, composer), null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
            }
        }
    }

    object SpacerContent : (A_2, l_2, Int) -> Unit {
        override fun invoke(scope: A_2, composer: l_2, changed: Int) {
            if ((changed and 0x51) == 16 && composer.h()) {
                composer.E()
            } else {
                LoadingPlaceholder(0.0f, composer, 0, 1)
            }
        }
    }

    object DividerContent : (A_2, l_2, Int) -> Unit {
        override fun invoke(scope: A_2, composer: l_2, changed: Int) {
            if ((changed and 0x51) == 16 && composer.h()) {
                composer.E()
            } else {
                CommentPlaceholder(0, 1, composer, false)
            }
        }
    }

    object VerticalGapContent : (A_2, l_2, Int) -> Unit {
        override fun invoke(scope: A_2, composer: l_2, changed: Int) {
            if ((changed and 0x51) == 16 && composer.h()) {
                composer.E()
            } else {
                M0_2.a(composer, androidx.compose.foundation.layout.g_2.g(Modifier, 80))
            }
        }
    }

    object SuffixLabelContent : (l_2, Int) -> Unit {
        override fun invoke(composer: l_2, changed: Int) {
            // Two-argument lambdas test mask 0xb against 2, not 0x51 against 16 as the
            // three-argument ones above do.
            if ((changed and 0xb) == 2 && composer.h()) {
                composer.E()
            } else {
                w6_2.c(
                    buildLabel(K0.g_2.b(R.string.type, composer), true), null, ColorPalette.swatch3, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, composer, 0, 0, 262138
                )
            }
        }
    }

    object PlainLabelContent : (l_2, Int) -> Unit {
        override fun invoke(composer: l_2, changed: Int) {
            if ((changed and 0xb) == 2 && composer.h()) {
                composer.E()
            } else {
                w6_2.c(
                    buildLabel(K0.g_2.b(R.string.availability, composer), false), null, ColorPalette.swatch3, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, composer, 0, 0, 262138
                )
            }
        }
    }


}
