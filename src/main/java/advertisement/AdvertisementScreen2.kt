/*
 * Shows one advertisement as an info card with its logo, title, first content line and button
 * text, using empty text for any that are null. On first composition it asks the trial view model
 * to load the page for the item's id and title, and it logs a screen view. The primary button
 * opens the item's link through the platform URI handler. If opening fails, the error is logged
 * and the view model shows a message. The secondary link navigates back.
 */
package advertisement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalrilia.advertisement.AdvertisementItem
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trial.TrialViewModel
import app.analytics.LocalApplicationMonitoring as LocalLogger
import app.devicedata.ErrorMessages
import app.subscription.InfoCard
import app.ErrorType
import navigation.NavigationController
import app.trial.ui.loadPage
import logging.AppLogger
import image.RemoteImage
import kotlinx.coroutines.launch

@Composable
internal fun Content(navigator: NavigationController, advertisementItem: AdvertisementItem, model: TrialViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val logger = LocalLogger.current
    val uriHandler: UriHandler = LocalUriHandler.current

    // Keyed on Unit, so the page load and the screen-view log run once when the screen enters
    // composition and are not repeated on recomposition.
    LaunchedEffect(Unit) {
        // Running in viewModelScope rather than the effect's own scope lets the load keep going
        // after this composable leaves composition.
        model.viewModelScope.launch { model.loadPage(advertisementItem.id, advertisementItem.title) }
        logger.logScreenView(context, ScreenTag.ADVERTISEMENT_REMIND_EVENT)
    }

    val logo: @Composable () -> Unit = {
        RemoteImage(
            advertisementItem.logoImageUrl,
            stringResource(id = R.string.advertisement_image_desc),
            modifier = Modifier
                .size(48.dp)
                .background(color = Color.White, shape = RoundedCornerShape(8.dp))
        )
    }

    InfoCard(
        iconComponent = logo,
        title = advertisementItem.title ?: "",
        info = advertisementItem.contentLine1 ?: "",
        buttonText = advertisementItem.buttonText ?: "",
        buttonLink = stringResource(id = R.string.subscription_goto_partner_content_description),
        onPrimaryClicked = {
            if (!advertisementItem.buttonLink.isNullOrEmpty()) {
                // A null or empty link makes the tap do nothing. openUri can throw when no app can
                // handle the URI, and that is caught here instead of crashing the click handler.
                try {
                    uriHandler.openUri(advertisementItem.buttonLink!!)
                } catch (ex: Exception) {
                    AppLogger.logger.log(ex)
                    model.showMessage(ErrorMessages.forError(ErrorType.ERROR_ON_OPENING_URI))
                }
            }
        },
        onLinkClicked = { navigator.goBack() }
    )
}
