/*
 * Compose building blocks for a drawer's option pickers: a pill-shaped titled item, a header with
 * a row of selectable strings, a two-position switch between VIDEO and MAP, and a row of video
 * quality chips. resIdItemList turns string resource ids into text and passes them to
 * stringOptionGroup, which shows them through SelectableList and reports the chosen index.
 * switchPositionBar reads and writes a MutableState that the caller owns, so the caller sees
 * changes on recomposition. qualityList draws one qualityOption per quality, each marking the
 * current and the downloaded quality.
 */
package app.drawer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.badge.details.ClickableItem
import app.badge.details.SelectableList
import app.quality.MediaFormat
import app.ui.theme.ColorPalette
import app.ui.theme.scaledDp
import app.ui.resourceMessage
import app.ui.thenIf
import util.map.VideoQuality

/**
 * Draws a circular chip with the title and an optional leading icon, and passes the title itself
 * to onClick. isDisabled only changes the colours and drops the border; the clickable modifier is
 * attached in both cases.
 */
@Deprecated("")
@Composable
fun titledItem(title: String, @DrawableRes iconId: Int? = null, isDisabled: Boolean, modifier: Modifier = Modifier, onClick: (String) -> Unit) {

    // Kept apart from clickableItem so thenIf can add it after the click and clip modifiers
    // without rebuilding the chain.
    val border = Modifier.border(2.dp, MaterialTheme.colorScheme.surface, CircleShape)
    // clip comes before clickable so the ripple and the touch area follow the circle; the 48x32dp
    // minimum keeps a usable target even for a one-letter title.
    val clickableItem = Modifier
        .wrapContentSize()
        .defaultMinSize(minWidth = 48.dp, minHeight = 32.dp)
        .clip(CircleShape)
        .clickable { onClick(title) }

    // the border is only drawn while the item is enabled
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, modifier = clickableItem.thenIf(!isDisabled) { it.then(border) }
        .background(if (isDisabled) ColorPalette.disabledBackground else MaterialTheme.colorScheme.background, CircleShape),
        ) {

        // The icon tint and the text colour share this value, so both switch together when the
        // item is disabled.
        val contentColor = if (isDisabled) Color.White else MaterialTheme.colorScheme.onSecondaryContainer

        if (iconId != null) {
            Icon(
                painter = painterResource(iconId), contentDescription = "Format downloaded indicator",
                Modifier.padding(start = 8.dp).size(16.dp),
                tint = contentColor

            )
        }

        // The caller's modifier is applied to the Text inside the chip, not to the chip, so it
        // cannot move or resize the outer Row.
        Text(title,
            color = contentColor,
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
                .then(modifier)
        )
    }

}

/**
 * Resolves each resource id to its text in list order, so the index given to onSelectOption is a
 * position in listResItem; the caller maps it back with listResItem[index].
 */
@Composable
fun resIdItemList(
    @StringRes headerResId: Int?,
    @DrawableRes icon: Int? = null,
    modifier: Modifier = Modifier,
    currentSelectionResId: Int,
    listResItem: List<Int>,
    onSelectOption: (Int) -> Unit =  { _: Int -> }
)
{
    // stringResource is read during composition, so the labels are resolved again on each
    // recomposition and follow configuration changes such as the locale.
    val resolved = listResItem.map {  stringResource(it) }

    // The current selection is passed on as resolved text, not as a resource id, because
    // stringOptionGroup works only with strings.
    stringOptionGroup(headerResId, icon, modifier = modifier, currentValue = stringResource(currentSelectionResId), listItem = resolved,  onOptionSelected = onSelectOption)

}
/**
 * Lays out an optional header on the left and the option list on the right of a full-width row.
 */
@Composable
fun stringOptionGroup(
    @StringRes headerResId: Int?,
    @DrawableRes icon: Int? = null,
    modifier: Modifier = Modifier,
    currentValue: String,
    listItem: List<String>,
    onOptionSelected: (Int) -> Unit = { _: Int -> }
) {
    Row(Modifier.fillMaxWidth(1f), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {

        // With a null header only the option row is placed, and SpaceBetween with one child puts
        // it at the start.
        headerResId?.let {
            resourceMessage(
                Modifier.weight(1f),
                it,
                icon
            )
        }

        Row(Modifier.wrapContentSize(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {

            // SelectableList gives both the index and the item, but only the index is forwarded to
            // onOptionSelected.
            SelectableList(items = listItem, selectedItem = currentValue, onItemSelected = { index, _ -> onOptionSelected(index) },
                modifier = Modifier.Companion.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) { item, isSelected, onClick ->

                ClickableItem(item = item, isSelected = isSelected, onClick = onClick) {
                    // The same modifier given to stringOptionGroup is applied to every option's
                    // Text; it is not used on the group Row.
                    Text(
                        text = item,
                        modifier = modifier,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                    )
                }

            }
        }
    }
}

/**
 * Shows VIDEO and MAP as icons; switchPosition is owned by the caller and changed directly on
 * click.
 */
@Composable
fun switchPositionBar(modifier: Modifier = Modifier, switchPosition: MutableState<MediaKind>, allowSwitch: Boolean = false)
{

    // Focus is kept in local remembered state; while the bar has focus, its background and all
    // icon tints change.
    val itemHighlighted = remember{ mutableStateOf(false)}
    val onFocusChange:(FocusState) -> Unit = { itemHighlighted.value = it.isFocused}
    Row(modifier = modifier
        .onFocusChanged(onFocusChange)
        .background(
            if (itemHighlighted.value)
                ColorPalette.focusedBackground
            else
                ColorPalette.unfocusedBackground, CircleShape)
        , horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        // The order is fixed, so VIDEO is always drawn before MAP.
        listOf(MediaKind.VIDEO, MediaKind.MAP).forEach { option ->

            Row(Modifier
                .padding(scaledDp(4))
                .background(Color.Transparent, CircleShape),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                val isCurrent = option == switchPosition.value
                // The current option is black, and while the bar is focused every icon is black;
                // only an unfocused, unselected icon gets inactiveTint.
                val tint = if (isCurrent) {
                    Color.Black
                } else if (itemHighlighted.value) {
                    Color.Black
                } else {
                    ColorPalette.inactiveTint
                }
                // The current option uses its headerItemColor vector and the others use itemColor,
                // so the drawable changes as well as the tint.
                Image(
                    imageVector = ImageVector.vectorResource(if (isCurrent) option.headerItemColor else option.itemColor),
                    contentDescription = stringResource(option.asStringId),
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable {
                            // when switching is allowed every click toggles between the two positions
                            if (allowSwitch) {
                                // In toggle mode any tap flips the value, whichever icon is
                                // tapped: with VIDEO current, tapping VIDEO gives MAP. Any value
                                // other than VIDEO becomes VIDEO.
                                switchPosition.value =
                                    if (switchPosition.value == MediaKind.VIDEO) MediaKind.MAP else MediaKind.VIDEO
                            } else {
                                // Without toggling, the tapped option becomes current; tapping the
                                // current one writes the same value again.
                                switchPosition.value = option
                            }
                        }
                        .background(
                            if (option == switchPosition.value) {
                                // The selected background is white in toggle mode and the theme
                                // primary colour otherwise.
                                if (allowSwitch) Color.White else MaterialTheme.colorScheme.primary
                            } else {
                                Color.Transparent
                            }, CircleShape)
                        .then(Modifier
                            .padding(horizontal = scaledDp(16), vertical = scaledDp(4))
                            .height(scaledDp(36))),
                    colorFilter = ColorFilter.tint(tint)
                )
            }
        }

    }

}

/**
 * Lays out one chip per quality, spaced 8dp apart, and passes the same current and downloaded
 * values to each.
 */
@Composable
fun qualityList(
    current: VideoQuality?,
    qualities: Set<VideoQuality>,
    onDownloadedQuality: VideoQuality? = null,
    onSelect: (VideoQuality) -> Unit = { }
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Options appear in the iteration order of qualities.
        for (quality in qualities) {
            qualityOption( current, quality, onDownloadedQuality,onSelectQuality = onSelect)
        }
    }


}

/**
 * Draws one quality chip; a click reports this chip's quality, including when it is already
 * current.
 */
@Composable
fun qualityOption(
    currentQuality: VideoQuality?,
    quality: VideoQuality,
    onDownloadedQuality: VideoQuality? = null,
    onSelectQuality: (VideoQuality) -> Unit = { _: VideoQuality -> }
) {
    // The current quality gets a 0dp border and onSurfaceVariant fill, and the others get a 2dp
    // surface border on secondaryContainer. The text colours at 248 swap to match.
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, modifier = Modifier
        .wrapContentSize()
        .defaultMinSize(minWidth = 48.dp, minHeight = 32.dp)
        .clip(CircleShape)
        .clickable { onSelectQuality(quality) }
        .border((if (quality == currentQuality) 0 else 2).dp, MaterialTheme.colorScheme.surface, CircleShape)
        .background(
            if (quality == currentQuality) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.secondaryContainer,
            CircleShape
        )) {

            // The download-done icon appears only on the chip whose quality equals
            // onDownloadedQuality; with null no chip shows it.
            if ((onDownloadedQuality != null) && quality == onDownloadedQuality) {
                Icon(
                    painter = painterResource(R.drawable.baseline_download_done_24), contentDescription = "Format downloaded indicator",
                    Modifier.padding(start = 8.dp).size(16.dp),
                    tint = MaterialTheme.colorScheme.onSecondaryContainer

                )
            }

            // The label comes from MediaFormat.fromQuality for this quality, shown in upper case.
            Text(MediaFormat.fromQuality(quality).label.uppercase(),
                modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                color = if (quality == currentQuality) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.onSecondaryContainer,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium)
    }

}
