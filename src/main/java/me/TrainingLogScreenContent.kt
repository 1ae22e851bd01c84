/*
 * Binds a navigation controller and a view model so that `TrainingLogContent` can be passed as a
 * no-argument composable lambda.
 */
package me

import com.jalrilia.trainingLog.TrainingLogViewModel
import navigation.NavigationController
import androidx.compose.runtime.Composable

class TrainingLogScreenContent(
    private val navigator: NavigationController,
    private val viewModel: TrainingLogViewModel,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TrainingLogContent(
            navigator = navigator,
            viewModel = viewModel
        )
    }
}
