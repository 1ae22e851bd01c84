/*
 * Sends the view model's current training parameters to the profile repository and turns the
 * flow's outcome into UI feedback through the view model.
 */
package app.settings.training

import app.devicedata.ErrorMessages
import app.ui.LoaderState
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import kotlinx.coroutines.flow.catch
import timber.log.Timber

class SaveParametersCoroutine(private val viewModel : TrainingSettingsViewModel, private val settingKey: String) {

    suspend fun saveParameters() {
        val repo = viewModel.profileRepository
        val params = viewModel.parametersState.value
        // catch handles upstream failures by showing the message mapped from settingKey, while
        // each emitted value sets the loader state to SUCCESS.
        repo.updateParameters(params).catch {
            viewModel.showUiMessage(ErrorMessages.forKey(settingKey))
        }.collect {
            Timber.d("okhttp.OkHttpClient : Training settings saved!")
            viewModel.setState(LoaderState.SUCCESS)
        }
    }
}
