/*
 * Holds one composable lambda, run in an animated-visibility scope, that shows a training-log
 * action button with a fixed icon.
 */
package account.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.jalrilia.R
import me.TrainingLogActionButton

object ComposableHolder {

    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        TrainingLogActionButton(
            resId = 2132018777,
            resIcon = R.drawable.ic_new_challenges,
        )
    }
}
