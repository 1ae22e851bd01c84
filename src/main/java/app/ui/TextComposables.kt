package app.ui

import androidx.compose.material3.MaterialTheme

import androidx.compose.ui.graphics.Color

import W.J2_2
import W.w6_2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import app.ui.theme.ColorPalette
import ui.dialog.ResString
import C.l_2
import D.d_2

@Composable
fun ResourceText(
    text: ResString,
    style: N0.J_2 = MaterialTheme.typography.bodyMedium,
    leadingIconResId: Int?,
    contentDescriptionResId: Int? = null,
    iconColor: Long = MaterialTheme.colorScheme.primary,
    textColor: Long = ColorPalette.defaultText,
    content: (@Composable RowScope.() -> Unit)? = null,
    modifier: Modifier = g_2.w(Modifier, null, 3),
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // The string is resolved against the current context each time this composes.
    val resolvedText = text.resolveText(context)
    // iconSize and showIndication are not passed, so their defaults of 16 and true apply.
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
    style: N0.J_2 = MaterialTheme.typography.bodyMedium,
    leadingIconResId: Int?,
    contentDescriptionResId: Int? = null,
    iconColor: Long = MaterialTheme.colorScheme.primary,
    textColor: Long = ColorPalette.defaultText,
    iconSize: Float = 16f,
    showIndication: Boolean = true,
    content: (@Composable RowScope.() -> Unit)? = null,
    modifier: Modifier = g_2.w(Modifier, null, 3),
    onClick: () -> Unit = {},
) {
    val mutableInteractionSource = l_2()
    // With showIndication false the row still handles clicks but shows no press feedback.
    val indication = if (showIndication) z.a0_2.a_5.current else null
    // Trailing 28 marks enabled, click label and role as defaulted
    val clickableModifier = androidx.compose.foundation.f_2.b(
        Modifier,
        mutableInteractionSource,
        indication,
        false,
        null,
        onClick,
        28,
    )

    // The click handler is first in the chain, so everything the caller's modifier adds lies
    // inside the clickable area.
    val chained = clickableModifier.then(modifier)
    val verticalAlignment = k0.b_2.a_2.k
    val horizontalArrangement = d_2.e

    Row(
        modifier = chained,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // The text's start padding below is 4 only when this icon is drawn, so without an icon the
        // text starts flush.
        if (leadingIconResId != null) {
            val painterResource = K0.h_2.b(leadingIconResId)
            val contentDescription =
                contentDescriptionResId?.let { K0.g_2.b(it) }

            val iconModifier = g_2.o(
                Modifier,
                iconSize
            )
            J2_2.b(
                painterResource,
                contentDescription,
                iconModifier,
                iconColor,
            )
        }

        // Start padding only; trailing 14 marks the other three sides as defaulted
        val textModifier = f_2.j(
            Modifier,
            if (leadingIconResId != null) 4f else 0f,
            0f,
            0f,
            0f,
            14,
        )
        w6_2.b(
            text = text,
            modifier = textModifier,
            color = textColor,
            // 2: ellipsize text that does not fit
            overflow = 2,
            maxLines = 1,
            style = style,
        )

        // Extra content runs in the same row after the text, so it shares the row's vertical
        // alignment.
        content?.invoke(this)
    }
}

@Composable
fun ShadowedText(
    text: String,
    modifier: Modifier,
    color: Long,
    textStyle: N0.J_2
) {
    // Shadow copy drawn first, shifted by (1, 1) behind the text
    val shadowColor = Color.DarkGray
    val shadowModifier = f_2.f(
        G.A_2.a(
            e_2.b(
                modifier,
                1f,
                1f
            ),
            0.75f,
        ),
        2f,
    )
    w6_2.b(
        text = text,
        modifier = shadowModifier,
        color = shadowColor,
        style = textStyle,
    )
    // Drawn second, so it paints over the shadow copy.
    w6_2.b(
        text = text,
        modifier = modifier,
        color = color,
        style = textStyle,
    )
}
