/*
 * A no-argument callback that asks the view model to check the application version.
 */
package app

import com.jalrilia.MainViewModel

@Suppress("PrivatePropertyName")
class MainViewModelCallback(
    private val viewModel: MainViewModel
): () -> Unit {
    override fun invoke() {
        viewModel.checkApplicationVersion()
    }
}
