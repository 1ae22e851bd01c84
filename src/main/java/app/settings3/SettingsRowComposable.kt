/*
 * Settings menu rows come in two forms. One draws only a section title. The other draws a
 * full-width, clickable title row whose rounded corners depend on the row's place in its group.
 */
package app.settings3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.menu.MenuItem2

/**
 * This form renders only the section title for titleRes.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SettingsRowComposable(titleRes: Int, changedFlags: Int) {
    SectionTitle(titleRes)
}

/**
 * One entry of the settings menu: its title on [backgroundColor], rounded at the top of its group
 * ([RowPosition.TOP]), at the bottom ([RowPosition.BOTTOM]) or both ([RowPosition.SINGLE]).
 */
@Composable
fun SettingsRowComposable(
    position: RowPosition,
    backgroundColor: Color,
    contentColor: Color,
    item: MenuItem2,
    onClick: () -> Unit
) {
    // Example: TOP gives 8dp top corners and square bottom corners, and SINGLE rounds all four.
    // Any other position gets a plain rectangle.
    val radius = 8.dp
    val top = if (position == RowPosition.TOP || position == RowPosition.SINGLE) radius else 0.dp
    val bottom = if (position == RowPosition.BOTTOM || position == RowPosition.SINGLE) radius else 0.dp
    // The modifier order matters. The background and click area cover the whole width, and the
    // 16dp padding applied last insets the text inside them.
    Text(
        text = stringResource(item.titleRes),
        color = contentColor,
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(top, top, bottom, bottom))
            .clickable(onClick = onClick)
            .padding(16.dp)
    )
}
