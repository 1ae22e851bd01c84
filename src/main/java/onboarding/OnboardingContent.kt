package onboarding

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The frame of an onboarding page: [rightBottomImage] in the bottom right corner, the wheel's circle
 * in the middle when [showWheelCircle], then [content] over them, and a progress indicator at the
 * bottom while [showLoader].
 */
@Composable
fun OnboardingContent(
    showWheelCircle: Boolean,
    showLoader: Boolean,
    @DrawableRes rightBottomImage: Int,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        Image(painterResource(rightBottomImage), contentDescription = null, modifier = Modifier.align(Alignment.BottomEnd))
        if (showWheelCircle) {
            Box(Modifier.align(Alignment.Center).size(240.dp).border(2.dp, MaterialTheme.colorScheme.primary, CircleShape))
        }
        content()
        if (showLoader) {
            CircularProgressIndicator(Modifier.align(Alignment.BottomCenter).padding(bottom = 32.dp))
        }
    }
}
