/*
 * Shows the trial-expiration reminder as an InfoCard. When the screen enters composition, it asks
 * the view model to remind about trial expiration and logs a screen view. It then builds the card
 * from string resources, with a title formatted from the days remaining. The primary button
 * navigates to the subscription screen, using NavigateToTrialAction as the back-stack options.
 */
package app.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.analytics.LoggerHolder
import app.core.ApplicationMonitoring
import app.navigation.screens.SubscriptionScreen
import app.trial.ui.remindTrialExpiration
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trial.TrialViewModel
import navigation.NavigationController

@Composable
fun TrialScreen(
    navigator: NavigationController,
    model: TrialViewModel = hiltViewModel(),
    daysRemaining: Int,
) {
    val monitoring: ApplicationMonitoring = LoggerHolder.logger.current
    val context = LocalContext.current
    // Keyed on Unit, the effect runs once when the screen enters composition and not on
    // recomposition, so the reminder and the screen-view log are not repeated.
    LaunchedEffect(Unit) {
        model.remindTrialExpiration()
        monitoring.logScreenView(context, ScreenTag.TRIAL_REMIND_EXPIRATION)
    }
    // The resource is a format pattern and daysRemaining is its only argument. Its placeholder
    // must therefore accept an Int: a value of 3 fills that slot with 3.
    val title = String.format(stringResource(R.string.trial_expired_title), daysRemaining)
    InfoCard(
        iconComponent = {
            Image(
                painter = painterResource(id = R.drawable.ic_prize),
                contentDescription = "App tuto presentation",
                modifier = Modifier.size(24.dp)
            )
        },
        title = title,
        info = stringResource(R.string.trial_expired_explanation),
        buttonText = stringResource(R.string.trial_button),
        buttonLink = stringResource(R.string.connected_watch),
        onPrimaryClicked = remember(navigator) {
            {
                // NavigateToTrialAction is passed as the navigation options block, which pops back
                // to the end-of-event reminder route inclusively.
                navigator.navigateTo(SubscriptionScreen, false, NavigateToTrialAction)
            }
        },
        onLinkClicked = remember(navigator) {
            {
                navigator.isEnabled()
            }
        }
    )
}
