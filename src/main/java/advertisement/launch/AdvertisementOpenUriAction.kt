package advertisement.launch

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import app.AccountErrorType
import app.compose.ChallengeCoordinator
import app.devicedata.ErrorMessages
import navigation.NavigationController
import app.state.ApplicationState
import logging.AppLogger
import com.jalrilia.advertisement.AdvertisementItem
import com.jalrilia.advertisement.AdvertisementViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope

/**
 * Opens an advertisement's challenge link for one sport. The video load, bottom sheet and
 * environment sport are applied before the link is read.
 */
internal class AdvertisementOpenUriAction(
    private val model: AdvertisementViewModel,
    private val item: AdvertisementItem,
    private val challengeCoordinator: ChallengeCoordinator,
    private val sport: JalriliaSport,
    private val applicationState: State<ApplicationState>,
    private val navigator: UriHandler,
    private val navigation: NavigationController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.model.loadVideo(this.item.id, this.item.title, null)

        this.challengeCoordinator.showBottomSheet()

        this.applicationState.value.setEnvironmentSport(this.sport)

        // Without a button link the steps above still take effect and nothing is opened.
        val link = this.item.buttonLink ?: return

        val uri = Uri.parse(link)
        // The challenge id query parameter depends on the sport's position in the enum
        val linkId: String? = when (sport.ordinal) {
            0 -> uri.getQueryParameter("cyclingId")
            1 -> uri.getQueryParameter("runningId")
            2 -> uri.getQueryParameter("rowingId")
            else -> null
        }
        try {
            // Throws when the parameter is absent or the ordinal is above 2, so that failure is
            // logged and shown like an openUri failure.
            linkId!!
            navigation.isEnabled
            navigator.openUri("com.jalrilia.training://challenge?id=$linkId")
        } catch (e: Exception) {
            // A missing id or any openUri failure is logged and shown as ERROR_ON_OPENING_URI
            // instead of propagating.
            AppLogger.error(e)

            this.model.showError(ErrorMessages.forError(AccountErrorType.ERROR_ON_OPENING_URI))
            navigation.isEnabled
        }
    }
}
