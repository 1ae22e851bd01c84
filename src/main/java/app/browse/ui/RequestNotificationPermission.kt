package app.browse.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalrilia.browse.BrowseViewModel

/**
 * Starts a free ride, giving startCyroRio a callback that raises showPermissionAlert when
 * invoked.
 */
class RequestNotificationPermission(
    private val showPermissionAlert: MutableState<Boolean>,
    private val context: Context,
    private val browseModel: BrowseViewModel
) :
    () -> Unit {
    override fun invoke() {
        startCyroRio(
            context,
            browseModel,
            SetFlagTrue(showPermissionAlert = showPermissionAlert)
        )
    }
}
