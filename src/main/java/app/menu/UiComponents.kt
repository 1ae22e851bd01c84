/*
 * Compose building blocks for a menu screen: a panel that slides in over a darkening backdrop, and
 * a family of card-style rows. MenuItem and FocusAwareChip pick colours, shape and the end marker.
 * They then delegate to IconButton, which resolves the title string and passes everything to
 * LabeledButton, where the one shared card layout lives. The only internal state is
 * FocusAwareChip's remembered focus flag, which recolours its row whenever focus changes;
 * everything else comes from parameters and callbacks.
 */
package app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.model.MenuItemPosition
import app.ui.theme.ColorPalette
import app.ui.theme.scaledDp

/**
 * Animated panel container; its backdrop colour animates along with [visible].
 */
@Composable
fun AnimatedPanel(
    visible: Boolean = false,
    onDismiss: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The backdrop eases between transparent and black rather than switching. While hiding, the
    // box stays composed for the exit animation, so it fades towards transparent as it leaves.
    val backdropColor = animateColorAsState(if (visible) Color.Black else Color.Transparent, label = "")
    // The slide lambdas get the full width and return its negative. The panel therefore enters
    // from, and exits towards, the left edge, with a fade on top.
    AnimatedVisibility(
        visible = visible,
        enter =
            fadeIn() +
                slideInHorizontally { offset -> -offset },
        exit =
            fadeOut() +
                slideOutHorizontally { offset -> -offset },
    ) {
        // The box fills the whole screen, so it serves as both the backdrop and the tap target
        // that calls onDismiss.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(backdropColor.value)
                    .clickable(onClick = onDismiss),
        ) {
            content()
        }
    }
}

/**
 * Menu row whose corner rounding follows its [position] in the list.
 */
@Composable
fun MenuItem(
    position: MenuItemPosition = MenuItemPosition.MIDDLE,
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    menuItem: MenuEntry,
    onClick: () -> Unit = {},
) {
    // Each position maps to a fixed shape: TOP rounds only the top corners, START only the bottom
    // corners, END none, and MIDDLE all four, each by 8 dp.
    val shape =
        when (position) {
            MenuItemPosition.TOP -> RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            MenuItemPosition.END -> RoundedCornerShape(0.dp)
            MenuItemPosition.START -> RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
            MenuItemPosition.MIDDLE -> RoundedCornerShape(8.dp)
        }
    // isExternalLink is passed as the selected flag, so external-link entries get the external
    // marker and all others get the forward arrow.
    IconButton(
        titleRes = menuItem.titleRes,
        iconRes = menuItem.iconRes,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        shape = shape,
        isSelected = menuItem.isExternalLink,
        onClick = onClick,
    )
}

/**
 * Clickable card row with a leading icon, a label, free trailing content and an end marker.
 */
@Composable
fun LabeledButton(
    modifier: Modifier = Modifier,
    label: String,
    @DrawableRes iconRes: Int? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    elevation: Dp = 8.dp,
    shape: Shape = RoundedCornerShape(scaledDp(8)),
    selected: Boolean = false,
    leadingIcon: @Composable () -> Unit = {
        iconRes?.let { icon ->
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(scaledDp(24)),
                tint = contentColor,
            )
        }
    },
    content: @Composable () -> Unit = { },
    onClick: () -> Unit,
) {
    // This value sets both the row's side padding and the size of the end marker icon, so changing
    // it resizes both.
    val horizontalPadding = scaledDp(16)
    // The elevation comes in as a parameter. MenuItem gets IconButton's scaled 8, and
    // FocusAwareChip passes 4 scaled.
    val cardElevation = CardDefaults.cardElevation(defaultElevation = elevation)
    Card(
        modifier = modifier,
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        elevation = cardElevation,
    ) {
        // clip comes before clickable so the press ripple stays inside the card shape. padding
        // comes after clickable so the padded area is part of the touch target.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .clickable(onClick = { onClick() })
                    .padding(
                        horizontal = horizontalPadding,
                        vertical = scaledDp(24),
                    ),
            horizontalArrangement = Arrangement.spacedBy(scaledDp(8)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The default leading slot draws nothing when iconRes is null, so the label then
            // starts at the padding edge.
            leadingIcon()
            // The end padding adds to the 8-scaled-dp spacedBy gap. That gives 24 scaled dp
            // between the label and the content box.
            Text(
                text = label,
                modifier = Modifier.padding(end = horizontalPadding),
                color = contentColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Weight 1 makes this box take all remaining width, which pushes the end marker to the
            // far edge whatever the content is.
            Box(
                modifier = Modifier.weight(1f),
            ) {
                content()
            }
            // The selected flag only swaps the end marker. It does not change any colour.
            if (selected) {
                Icon(
                    painter = painterResource(R.drawable.ic_external),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(horizontalPadding),
                    tint = contentColor,
                )
            } else {
                // ArrowBack is auto-mirrored and turned 180 degrees, so it points towards the end
                // side of the row in both left-to-right and right-to-left layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    modifier =
                        Modifier
                            .rotate(180f)
                            .size(horizontalPadding),
                    tint = contentColor,
                )
            }
        }
    }
}

/**
 * Convenience wrapper around [LabeledButton] with the label resolved from a string resource.
 */
@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int?,
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    shape: Shape = RoundedCornerShape(scaledDp(8)),
    elevation: Dp = scaledDp(8),
    isSelected: Boolean = false,
    leadingIcon: @Composable () -> Unit = {
        iconRes?.let { icon ->
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(scaledDp(24)),
                tint = contentColor,
            )
        }
    },
    trailingIcon: @Composable () -> Unit = { },
    onClick: () -> Unit,
) {
    // trailingIcon goes into LabeledButton's weighted content box, between the label and the end
    // marker.
    LabeledButton(
        modifier = modifier,
        label = stringResource(titleRes),
        iconRes = iconRes,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = elevation,
        shape = shape,
        selected = isSelected,
        leadingIcon = leadingIcon,
        content = trailingIcon,
        onClick = onClick,
    )
}

/**
 * [IconButton] whose colours change while it holds focus, with an optional end-aligned label.
 */
@Composable
fun FocusAwareChip(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int?,
    shape: Shape = RoundedCornerShape(scaledDp(8)),
    elevation: Dp = scaledDp(4),
    label: String? = null,
    onClick: () -> Unit,
) {
    // Focus is remembered at each call site, so every chip tracks its own focus and starts
    // unfocused.
    var isFocused by remember { mutableStateOf(false) }
    // When focused, the row switches to a white background with the focused content and label
    // colours. Otherwise it uses the palette's surface, content and label colours.
    val contentColor = if (isFocused) ColorPalette.FocusedContent else ColorPalette.Content
    val labelColor = if (isFocused) ColorPalette.FocusedLabel else ColorPalette.Label
    val backgroundColor = if (isFocused) Color.White else ColorPalette.Surface

    // isSelected is left at its default of false, so a chip always shows the forward arrow and
    // never the external marker.
    IconButton(
        modifier =
            modifier.onFocusChanged {
                // Each focus report updates the remembered flag, which recomposes the chip with
                // the matching colours.
                isFocused = it.isFocused
            },
        titleRes = titleRes,
        iconRes = iconRes,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        shape = shape,
        elevation = elevation,
        leadingIcon = {
            iconRes?.let { image ->
                Icon(
                    painter = painterResource(image),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(scaledDp(24)),
                    tint = contentColor,
                )
            }
        },
        trailingIcon = {
            label?.let {
                // fillMaxWidth spans the weighted box, and TextAlign.End then places the optional
                // label just before the end marker.
                Text(
                    text = it,
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                    color = labelColor,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        },
        onClick = onClick,
    )
}
