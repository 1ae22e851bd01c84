/*
 * Draws a 48 dp circle-clipped close image that runs onClick when tapped; as an extension on
 * AnimatedVisibilityScope it can be called from inside an AnimatedVisibility content block.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import com.jalrilia.compose.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.AnimatedCloseButton(
    onClick: () -> Unit
) {
    // remember keyed on onClick keeps one ClickActionLambda across recompositions and builds a new
    // one only when a different onClick arrives.
    Image(
        painter = painterResource(id = R.drawable.ic_close_opacity50),
        contentDescription = "",
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .clickable(onClick = remember(onClick) { ClickActionLambda(onClick) }),
    )
}
