/*
 * Builds a composable that draws an empty rectangle filled with the animated color from
 * ColorAnimations.infiniteColor.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorAnimations

/**
 * Width is applied first, so size(152.dp) cannot override it: the box is extent dp wide and 152 dp
 * tall, so extent 40f gives 40 by 152.
 */
internal fun SquareBoxContent(
    extent: Float,
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .width(extent.dp)
            .size(152.dp)
            .background(ColorAnimations.infiniteColor(), RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {}
}
