package app.settings.training

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import app.devicedata.ErrorMessages
import app.devicedata.UiMessage
import com.jalrilia.R
import navigation.NavigationController

@Composable
fun ErrorContent(viewModel: TrainingSettingsViewModel, navController: NavigationController) {
    // Runs on every composition: it builds the generic error message, stores it in the view model,
    // then navigates.
    val uiMessage: UiMessage = ErrorMessages.create(stringResource(R.string.generic_error));
    viewModel.showMessage(uiMessage);
    navController.navigateUp();
}
