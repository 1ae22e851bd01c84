/*
 * Composable body for a top app bar that sizes the bar from a fixed spacing plus the scroll
 * behavior's current height offset. It pads the bar by the given window insets and clips its
 * content to its bounds.
 */
package app.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@OptIn(ExperimentalMaterial3Api::class)
internal class SliderContentLambda(
	val layoutState: WindowInsets,
	val content: @Composable () -> Unit,
	val spacing: Dp,
	val sliderState: TopAppBarScrollBehavior?
) : (Composer, Int) -> Unit {
	override fun invoke(
		composer: Composer,
		changed: Int
	) {
		var changed1: Int = changed
		// The body runs unless the changed flags masked with 0xB equal 2 while the composer is
		// skipping; in that case the whole group is skipped.
		if (((changed1 and 0xB) != 2) || !composer.skipping) {
			val spacingPx = with(LocalDensity.current) { spacing.toPx() }
			val sliderValue = sliderState?.state?.heightOffset ?: 0f
			// The bar height follows the current scroll offset.
			val sliderPosition = spacingPx + sliderValue
			topAppBarLayout(
				Modifier.windowInsetsPadding(layoutState).clipToBounds(),
				sliderPosition,
				content,
			)
		}
		else {
			composer.skipToGroupEnd()
		}
	}
}
