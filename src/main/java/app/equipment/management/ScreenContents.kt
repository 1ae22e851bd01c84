package app.equipment.management

import D.H0_2
import D.s_2
import K0.e_2
import K0.g_2
import W.J2_2
import W.O_2
import W.l7_2
import W.w6_2
import androidx.compose.foundation.layout.o
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AnimatedProgress
import k0.b_2
import q0.k0_2
import app.ui.theme.ColorPalette

internal object ScreenContents {

    /**
     * This reads buttonRowContent only when the lambda runs. By then the object has initialised
     * all its properties, so declaring it earlier is fine.
     */
    val scaffoldContent: @Composable () -> Unit = {
        O_2.c(
            onClick = NoOpAction,
            content = buttonRowContent
        )
    }

    val buttonRowContent: (@Composable H0_2.() -> Unit) = {
        w6_2.b(
            text = g_2.b(R.string.button_next_label),
            color = ColorPalette.swatch40,
            style = l7_2.a_5.current.k
        )
    }

    /**
     * With loop set to false, the animation plays once and then stops.
     */
    val confirmationDialogContent: (@Composable s_2.() -> Unit) = {
        AnimatedProgress(
            resId = 2131951806,
            modifier = Modifier
                .b(b_2.a_2.n)
                .o(64.dp),
            loop = false
        )
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val iconContent: (@Composable () -> Unit) = {
        J2_2.a(
            painter = e_2.a(R.drawable.ic_profile),
            contentDescription = null,
            modifier = Modifier.o(24.dp),
            tint = k0_2.f
        )
    }
}
