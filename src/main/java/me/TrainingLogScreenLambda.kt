/*
 * Fixes the `selected` index, navigator and view model at construction, so `TrainingLogScreen` can
 * be passed as a no-argument composable lambda with those same values on every invocation.
 */
package me

import com.jalrilia.trainingLog.TrainingLogViewModel
import navigation.NavigationController
import androidx.compose.runtime.Composable

class TrainingLogScreenLambda(
    private val selected: Int,
    private val navigator: NavigationController,
    private val viewModel: TrainingLogViewModel
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        TrainingLogScreen(
            selected = selected,
            navigator = navigator,
            viewModel = viewModel
        )
    }
}
