/*
 * StepBottom draws a full-width footer backdrop of a 96 dp gradient over a 42 dp solid bar, pinned
 * to the bottom. It lays the caller's content over that backdrop, also aligned to the bottom. The
 * Box draws children in order, so the backdrop Column sits behind the content Box.
 */
package app.onboarding3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.ui.theme.GradientBoxes

@Composable
fun StepBottom(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // Box sizes to its tallest child, so the footer is at least 138 dp (96 + 42) tall unless the
    // parent's constraints cap it.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {

        // Background: fading gradient above a solid bar, pinned to the bottom
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {

            // The pairs are colour stops at fractions 0 and 1. The first literal has no alpha
            // byte, so it is fully transparent and the gradient fades into the opaque second stop.
            GradientBoxes.instance.GradientBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp),
                pairs = arrayOf(
                    0.0f to Color(0x1A1918),
                    1f to Color(0xFF1A1918)
                )
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .background(
                        Color(0xFF191A1A),
                        shape = RectangleShape
                    )
            )
        }

        // This box wraps the content's height, so content shorter than 138 dp covers only the
        // lower part of the backdrop.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            content()
        }
    }
}
