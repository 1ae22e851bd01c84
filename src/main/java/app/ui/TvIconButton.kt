package app.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

/**
 * A round icon button of the TV screens. The caller tracks the focus (on [modifier]) and passes it
 * as [isFocused]: a focused button is drawn light with a dark icon, else dark with a light icon.
 */
@Composable
fun TvIconButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    isFocused: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .background(if (isFocused) ColorPalette.focusedBackground else ColorPalette.unfocusedBackground, CircleShape)
            .clickable(onClick = onClick)
            .focusable()
            .padding(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (isFocused) ColorPalette.FocusedContent else ColorPalette.text
        )
    }
}
