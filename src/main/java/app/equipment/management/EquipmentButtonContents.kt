package app.equipment.management

import D.H0_2
import K0.g_2
import S0.u_2
import W.l7_2
import W.w6_2
import Y0.h_2
import androidx.compose.runtime.Composable
import app.ui.theme.AppTheme

internal object EquipmentButtonContents {

    /**
     * The label is uppercased in code, so the string resource keeps normal casing. Kotlin's
     * uppercase() ignores the device locale.
     */
    val textButtonContent: (@Composable H0_2.() -> Unit) = {
        w6_2.b(
            g_2.b(R.string.new_profile_label).uppercase(),
            color = AppTheme.extendedColors.buttonText,
            fontStyle = u_2(0),
            style = l7_2.a_5.current.h
        )
    }

    /**
     * Subtitle shown under the resource selection. It shares the text style with the new-profile
     * label.
     */
    val subtitleContent: @Composable (() -> Unit) = {
        w6_2.b(
            text = g_2.b(R.string.resources_selection_description),
            textAlign = h_2(3),
            style = l7_2.a_5.current.h
        )
    }
}
