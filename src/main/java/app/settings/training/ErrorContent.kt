package app.settings.training

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import app.devicedata.ErrorMessages
import app.devicedata.UiMessage
import com.jalrilia.R
import navigation.NavigationController

@Composable
fun ErrorContent(viewModel: TrainingSettingsViewModel, navController: NavigationController) {
    // Builds the generic error message; once on entering composition it stores it in the view model,
    // then navigates.
    val uiMessage: UiMessage = ErrorMessages.create(stringResource(R.string.generic_error));
    LaunchedEffect(Unit) {
        viewModel.showMessage(uiMessage);
        navController.navigateUp();
    }
}
