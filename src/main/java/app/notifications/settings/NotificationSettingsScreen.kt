/*
 * Builds the notification settings screen in Compose: SettingsRow draws one tappable card with an
 * optional icon, a title and a description, and SettingsScreen connects the view model to the
 * layout. SettingsScreen collects the model's state, settings and notifications flows, and
 * remembers a second notifications value that starts as the flow's value at first composition. The
 * save overlay is visible only while the live value differs from that remembered one. Saving sets
 * the loader state to loading, then runs SaveSettingsCoroutine in the model's scope. The settings
 * flow's value then picks among error handling, a loading label and the editable content.
 */
package app.notifications.settings

import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.successView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.devicedata.ErrorMessages
import app.menu.SettingsScreenLayout
import app.settings3.SendingStateEffect
import app.ui.LoaderState
import app.ui.SavedIndicator
import app.ui.theme.ColorPalette
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel
import kotlinx.coroutines.launch
import navigation.NavigationController

@Composable
fun SettingsRow(
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    @DrawableRes iconRes: Int? = null,
    onClick: () -> Unit = {}
) {
    // Modifier order sets the tap area: the vertical 16dp padding comes before clickable, so the
    // gap around the card does not react to taps, while the inner 16dp padding comes after
    // background and stays inside the tappable coloured card.
    Column(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onClick() }
            .background(
                color = MaterialTheme.colorScheme.onSecondary,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
    ) {
        Row {
            // The icon is drawn only when iconRes is non-null, and it defaults to null, so rows
            // without an icon show the title alone.
            iconRes?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = stringResource(R.string.unit),
                    modifier = Modifier.padding(end = 8.dp, bottom = 8.dp),
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
            Text(
                text = stringResource(titleRes),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.secondary
            )
        }
        // The description sits outside the Row, so it runs under both the icon and the title.
        Text(
            text = stringResource(descriptionRes),
            style = MaterialTheme.typography.bodyMedium,
            color = ColorPalette.swatch5
        )
    }
}

/**
 * Configures the notification settings screen, allowing users to save their changes.
 *
 * @param navigator The NavigationController, responsible for managing the application navigation.
 * @param model The NotificationSettingsViewModel that holds the notification settings state.
 */
@Composable
fun SettingsScreen(
    navigator: NavigationController,
    model: NotificationSettingsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val errorMessage = stringResource(R.string.save_error)
    val settingsState by model.state.collectAsState()
    val settingsFlow = model.settingsFlow.collectAsState()
    val modelState = model.notificationsFlow.collectAsState()
    // remember keeps this from being queried again on recomposition, so it reflects the permission
    // check at first composition until the content changes it.
    val enabledState = remember { mutableStateOf(model.needsNotificationPermission(context)) }
    // This is the baseline the overlay compares against; the live flow value differs from it after
    // an edit.
    val mutableModelState = remember { mutableStateOf(model.notificationsFlow.value) }

    SendingStateEffect(model, settingsState, navigator)

    SettingsScreenLayout(
        onBack = { navigator.navigateBack() },
        titleRes = R.string.notifications_settings_title,
        overlay = {
            SavedIndicator(
                state = settingsState,
                visible = modelState.value != mutableModelState.value
            ) {
                // Loading is set before launching so the indicator changes at once;
                // SaveSettingsCoroutine sets SUCCESS only after the repository flow emits.
                model.setState(LoaderState.LOADING)
                // The handler receives exceptions that escape the save, such as one from the data
                // store update, which the repository flow's catch does not cover.
                model.viewModelScope.launch(model.exceptionHandler) {
                    SaveSettingsCoroutine(model, errorMessage).invoke()
                }
            }
        }
    ) {
        settingsFlow.value.errorView {
            // Keying on Unit runs this block only once while this branch stays composed, so the
            // alert and back navigation are not repeated on recomposition.
            LaunchedEffect(Unit) {
                model.showMessage(ErrorMessages.alert(errorMessage))
                navigator.navigateBack()
            }
        }
        settingsFlow.value.loadingView(SettingsComposables.content)
        settingsFlow.value.successView {
            // Both the live and baseline notification states are passed, together with the
            // permission state.
            NotificationSettingsScreenContent(
                screenStyle = this,
                modelState = modelState,
                enabledState = enabledState,
                viewModel = model,
                context = context,
                mutableModelState = mutableModelState
            )
        }
    }
}
