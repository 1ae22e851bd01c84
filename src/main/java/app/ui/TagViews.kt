/*
 * Renders tags as small rounded chips, plus a standalone toggle chip. TagItem and TagText both
 * delegate to LabeledText, which wraps an optional icon and one line of text in a Surface. TagList
 * and TagNameList lay tags out in a FlowRow that wraps onto new rows, using TagItem and TagText
 * respectively. ToggleChip is independent: it is a clickable outlined chip whose border, icon and
 * text change color with its checked state.
 */
package app.ui

import androidx.compose.material3.ShapeDefaults

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.ColorPalette
import com.jalrilia.training.Tag

@Composable
fun ToggleChip(checked: Boolean, onClick: () -> Unit) {
    // Only the border reads this value. The icon tint and text color below repeat the same checked
    // test, so a color change has to be made in all three places.
    val color = if(checked) MaterialTheme.colorScheme.primary else ColorPalette.swatch31
    // The click handler sits on the Surface itself, so the whole chip, border included, is the tap
    // target. The transparent fill leaves only the outline visible.
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = ShapeDefaults.ExtraSmall,
        color = Color.Transparent, // backgroundColor
        border = BorderStroke(1.dp, color)
    ) {
        Row(
            modifier = Modifier.padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkmark is drawn in both states. Only its tint signals whether the chip is
            // checked.
            Icon(
                painter = painterResource(id = R.drawable.bg_checkmark_24),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(16.dp),
                tint = if (checked) MaterialTheme.colorScheme.primary else ColorPalette.swatch31
            )

            // The label is the same resource string whether the chip is checked or not.
            Text(
                text = stringResource(id = R.string.show),
                modifier = Modifier.padding(end = 8.dp),
                color = if (checked) MaterialTheme.colorScheme.primary else ColorPalette.swatch31,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * A null label becomes an empty string, so the chip still renders with just the icon. The
 * `background` argument becomes the icon tint, and `color` becomes the Surface fill.
 */
@Composable
fun TagItem(
    modifier: Modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
    label: String?,
    iconRes: Int? = null,
    color: Color = MaterialTheme.colorScheme.background,
    background: Color = ColorPalette.swatch1,
) {
    LabeledText(
        text = label ?: "",
        iconRes = iconRes,
        iconTint = background,
        modifier = modifier,
        shape = CircleShape,
        style = MaterialTheme.typography.bodyMedium,
        textColor = MaterialTheme.colorScheme.onTertiaryContainer,
        color = color,
        selected = false
    )
}

@Composable
fun TagText(text: String) {
    val selector = true
    // Leaves modifier, shape and colors at LabeledText's defaults except the text color, and never
    // shows an icon.
    LabeledText(
        text = text,
        iconRes = null,
        textColor = ColorPalette.swatch1,
        selected = selector
    )
}

/**
 * The modifier parameter is applied to each TagItem, not to the FlowRow, which always fills the
 * available width.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagList(
    modifier: Modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
    listTag: List<Tag>,
    maxLines: Int = Int.MAX_VALUE,
) {
    // maxLines caps the number of rows. The default Int.MAX_VALUE puts no limit on rows, so
    // tags keep wrapping.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        maxLines = maxLines,
    ) {
        listTag.forEach { tag ->
            TagItem(modifier = modifier, label = tag.name, iconRes = tag.iconRes)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagNameList(
    listTag: List<Tag>,
    modifier: Modifier = Modifier,
) {
    // Each row holds at most 10 tags, so an eleventh tag starts a new row even when the current
    // row has room for it.
    FlowRow(
        modifier = modifier,
        maxItemsInEachRow = 10)
    {
        listTag.forEach { tag ->
            TagText(tag.name)
        }
    }
}

/**
 * The default modifier fixes the inner row at 24.dp high. A caller that passes its own modifier,
 * as TagItem does, replaces it and so drops that height.
 */
@Composable
fun LabeledText(
    text: String,
    iconRes: Int? = null,
    iconTint: Color = ColorPalette.swatch1,
    modifier: Modifier = Modifier.height(24.dp).padding(horizontal = 10.dp, vertical = 4.dp),
    shape: CornerBasedShape = ShapeDefaults.ExtraSmall,
    style: TextStyle = MaterialTheme.typography.bodySmall,
    textColor: Color = ColorPalette.swatch1,
    color: Color = ColorPalette.swatch21,
    selected: Boolean = false
) {
    // The outer padding is fixed; the given modifier applies to the inner row
    Surface(
        modifier = Modifier.padding(4.dp),
        shape = shape,
        color = color
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When iconRes is null, no icon is drawn and the row holds only the text.
            if (iconRes != null) {
                // The 2.dp end padding falls inside the 24.dp size, so the icon itself is drawn
                // 22.dp wide by 24.dp high.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = text,
                    modifier = Modifier.size(24.dp).padding(end = 2.dp),
                    tint = iconTint
                )
            }
            // Long labels are cut to one line and end in an ellipsis instead of growing the chip.
            Text(
                text = text,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = style
            )
        }
    }
}
