/*
 * Renders one cell of a switch-group row: a SwitchGroupItem weighted 1f with fill, so cells of
 * equal weight split the row evenly, wrapping the sport's icon.
 */
package profile.activities.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.badge.details.SwitchGroupItem
import app.ui.theme.ColorPalette
import com.jalrilia.training.JalriliaSport

object SwitchGroupItemsContent {
    /**
     * Container for a composable content singleton instance.
     *
     * Switch group item showing the sport icon, tinted by its selection state.
     */
    val instance: @Composable RowScope.(item: JalriliaSport, locale: Boolean, onClick: () -> Unit) -> Unit = { item, locale, onClick ->
    SwitchGroupItem(
        androidx.compose.foundation.layout.g_2.s(Modifier, 0.dp)
            .weight(1f, true),
        item,
        locale,
        onClick
    ) {
        // The drawable comes from the sport's own iconRes.
        val painter = painterResource(item.iconRes)
        // No content description is set, the padding sizes the cell around the icon, and when
        // locale is false the tint is ColorPalette.inactiveTint.
        Icon(
            painter,
            null,
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            if (locale) q0.k0_2.f else ColorPalette.inactiveTint
        )
    }
}
}
