/*
 * Click handler for an advertisement that branches on whether EquipmentManager reports a current
 * entry. With no entry, it launches ShowSportAdvertisementAction in the given scope, which swaps
 * the challenge sheet for the sport filter sheet. With an entry, it loads the item's video and,
 * when buttonLink is non-empty, opens that link through the UriHandler. Any exception from opening
 * is logged and shown as ERROR_ON_OPENING_URI through the view model instead of propagating.
 */
package advertisement.launch

import androidx.compose.ui.platform.UriHandler
import app.AccountErrorType
import app.compose.ChallengeCoordinator
import app.devicedata.ErrorMessages
import equipment.EquipmentManager
import navigation.NavigationController
import logging.AppLogger
import com.jalrilia.advertisement.AdvertisementItem
import com.jalrilia.advertisement.AdvertisementViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenAdvertisementLambda(
    private val navigator: UriHandler,
    private val challengeCoordinator: ChallengeCoordinator,
    private val scope: CoroutineScope,
    private val navigation: NavigationController,
    private val item: AdvertisementItem,
    private val viewModel: AdvertisementViewModel,
) : Function0<Unit> {
    override fun invoke() {
        val hasEquipmentEntry = EquipmentManager.getInstance().findCurrentEntry() != null

        if (!hasEquipmentEntry) {
            this.scope.launch(block = ShowSportAdvertisementAction(this.challengeCoordinator, this.viewModel))
        } else {
            this.viewModel.loadVideo(this.item.id, this.item.title, null)

            val link = this.item.buttonLink
            // A null or empty link skips opening entirely, but the video load above has already
            // happened.
            if (link != null && link.isNotEmpty()) {
                try {
                    this.navigation.isEnabled
                    val buttonLink = this.item.buttonLink
                    this.navigator.openUri(buttonLink!!)
                } catch (e: Exception) {
                    AppLogger.error(e)

                    this.viewModel.showError(ErrorMessages.forError(AccountErrorType.ERROR_ON_OPENING_URI))
                    navigation.isEnabled
                }
            }
        }
    }
}
