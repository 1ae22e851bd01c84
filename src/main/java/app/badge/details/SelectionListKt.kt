/*
 * Draws a horizontal row of selectable items and a pill-shaped clickable chip that can serve as
 * one of those items. SelectableList goes through the items in order and marks an item as selected
 * when it equals selectedItem. Each item gets a click callback that reports its index and value
 * back through onItemSelected. ClickableItem fills a circle-clipped row with a highlight color
 * when selected, and with the theme background plus an outline otherwise.
 */
package app.badge.details

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.ui.thenIf
import app.drawer.titledItem

/**
 * Selection uses equality, so every item equal to selectedItem shows as selected, and none does if
 * nothing matches. The default content wraps the no-argument click in a remembered (String) ->
 * Unit lambda that ignores its string.
 */
@Composable
fun <T> SelectableList(
    modifier: Modifier = Modifier.fillMaxWidth(),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    items: List<T>,
    selectedItem: T,
    onItemSelected: (Int, T) -> Unit,
    itemToString: (T) -> String = { it.toString() },
    itemContent: @Composable RowScope.(T, Boolean, () -> Unit) -> Unit = { item, isSelected, onClick ->
        titledItem(
            title = itemToString(item),
            isDisabled = !isSelected,
            onClick = remember<(String) -> Unit>(onClick) { { onClick() } },
        )
    }
) {
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // The index is the item's position in items, which lets callers tell apart duplicates that
        // compare equal.
        items.forEachIndexed { index, item ->
            itemContent(
                item, (selectedItem == item)
            ) {
                onItemSelected(index, item)
            }
        }
    }
}

@Composable
fun <T> ClickableItem(
    modifier: Modifier = Modifier.wrapContentSize(),
    item: T,
    isSelected: Boolean,
    onClick: () -> Unit,
    content: @Composable RowScope.(T) -> Unit
) {

    // Selected chips use a fixed palette color; unselected ones follow the current theme's
    // background.
    val background = when(isSelected) {
        false -> LocalThemeColors.current.background
        true  -> ColorPalette.swatch32
    }

    // Clipping comes before clickable, so the click area and its feedback stay inside the circle
    // shape.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .clickable(
                onClick = remember(onClick) { { onClick() } }
            )
            // Unselected items get an outline
            .thenIf(!isSelected) { currentModifier ->
                currentModifier.border(2.dp, ColorPalette.swatch4, CircleShape)
            }
            .background(background, CircleShape),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) { content(item) }
}
