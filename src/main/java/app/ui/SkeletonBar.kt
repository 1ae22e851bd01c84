package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorAnimations

/**
 * A stand-in for one line of text while a list loads (the training and comment skeletons): a
 * rounded bar of the given width in the pulsing placeholder colour.
 */
@Composable
internal fun SkeletonBar(width: Dp = 120.dp, padding: PaddingValues = PaddingValues(0.dp)) {
    Box(
        modifier = Modifier
            .padding(padding)
            .width(width)
            .height(12.dp)
            .background(ColorAnimations.infiniteColor(), RoundedCornerShape(4.dp))
    )
}
