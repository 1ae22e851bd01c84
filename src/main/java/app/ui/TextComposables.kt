/*
 * Renders single-line text rows with an optional leading vector icon, a click handler and trailing
 * content, plus a variant of text with a drop shadow. ResourceText resolves a ResString against
 * the current Context and forwards the rest of its arguments to TextContent. TextContent builds
 * one clickable Row holding the icon, then the text, then the caller's content. ResourceText does
 * not expose iconSize or showIndication, so its rows always get a 16 dp icon and the theme's
 * indication. ShadowedText emits the same text twice: a faded, shifted gray copy and then the real
 * text.
 */
package app.ui

import androidx.compose.material3.MaterialTheme

import androidx.compose.ui.graphics.Color

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.ui.theme.ColorPalette
import ui.dialog.ResString

@Composable
fun ResourceText(
    text: ResString,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    leadingIconResId: Int?,
    contentDescriptionResId: Int? = null,
    iconColor: Color = MaterialTheme.colorScheme.primary,
    textColor: Color = ColorPalette.defaultText,
    content: (@Composable RowScope.() -> Unit)? = null,
    modifier: Modifier = Modifier.wrapContentSize(),
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // The resolved string is not remembered, so resolveText runs again whenever this function
    // recomposes.
    val resolvedText = text.resolveText(context)
    TextContent(
        text = resolvedText,
        style = style,
        leadingIconResId = leadingIconResId,
        contentDescriptionResId = contentDescriptionResId,
        iconColor = iconColor,
        textColor = textColor,
        content = content,
        modifier = modifier,
        onClick = onClick,
    )
}

@Composable
fun TextContent(
    text: String,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    leadingIconResId: Int?,
    contentDescriptionResId: Int? = null,
    iconColor: Color = MaterialTheme.colorScheme.primary,
    textColor: Color = ColorPalette.defaultText,
    iconSize: Float = 16f,
    showIndication: Boolean = true,
    content: (@Composable RowScope.() -> Unit)? = null,
    modifier: Modifier = Modifier.wrapContentSize(),
    onClick: () -> Unit = {},
) {
    // remember keeps one interaction source across recompositions; a fresh source each time would
    // drop any press state in progress.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    // With showIndication false the indication is null, so clicks still fire but no press feedback
    // is drawn.
    val indication = if (showIndication) LocalIndication.current else null
    // Enabled, click label and role keep their defaults.
    val clickableModifier = Modifier.clickable(
        mutableInteractionSource,
        indication,
        onClick = onClick,
    )

    // The clickable modifier comes first in the chain, so any padding or size the caller adds lies
    // inside the clickable area.
    val chained = clickableModifier.then(modifier)
    val verticalAlignment = Alignment.CenterVertically
    val horizontalArrangement = Arrangement.Start

    Row(
        modifier = chained,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // The icon is emitted only for a non-null id, and the same check sets the 4 dp gap before
        // the text.
        if (leadingIconResId != null) {
            val painterResource = ImageVector.vectorResource(leadingIconResId)
            // A null contentDescriptionResId gives a null description, which marks the icon as
            // decorative for accessibility.
            val contentDescription =
                contentDescriptionResId?.let { stringResource(it) }

            // iconSize is read as dp, so the default 16f gives a 16 by 16 dp icon.
            val iconModifier = Modifier.size(iconSize.dp)
            Icon(
                painterResource,
                contentDescription,
                iconModifier,
                iconColor,
            )
        }

        // Start padding only; the other three sides keep their defaults.
        val textModifier = Modifier.padding(
            start = (if (leadingIconResId != null) 4f else 0f).dp,
        )
        Text(
            text = text,
            modifier = textModifier,
            color = textColor,
            // Ellipsize text that does not fit.
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )

        // content runs in this RowScope, so it is placed after the text in the same row and can
        // use row modifiers such as weight.
        content?.invoke(this)
    }
}

@Composable
fun ShadowedText(
    text: String,
    modifier: Modifier,
    color: Color,
    textStyle: TextStyle
) {
    // Shadow copy drawn first, shifted by (1, 1) behind the text
    val shadowColor = Color.DarkGray
    // The shadow reuses the caller's modifier, then shifts by 1 dp right and down and fades to 75%
    // opacity; the copies overlap only if the parent layout stacks its children, as a Box does.
    val shadowModifier = modifier
        .offset(1.dp, 1.dp)
        .alpha(0.75f)
        .padding(0.dp)
    // The shadow is emitted first so the real text draws over it.
    Text(
        text = text,
        modifier = shadowModifier,
        color = shadowColor,
        style = textStyle,
    )
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = textStyle,
    )
}
