/*
 * Routes a click on a result by the event's runtime type: a TrainingState opens content details, a
 * PlaylistState opens the playlist screen with its fields as route arguments, and anything else is
 * only logged. The new-interface flag is worked out first on every click, but only the training
 * branch uses it.
 */
package app.showall.filter

import android.content.Context
import androidx.preference.PreferenceManager
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.showall.ShowAllViewModel
import details.navigateToContentDetails
import events.FilterEvent
import app.analytics.LogDispatcher
import app.core.ApplicationMonitoringLogger
import app.playlist.ui.PlaylistNavArgs
import navigation.NavigationController
import app.navigation.screens.PlaylistScreenDestination

class ItemClickHandler(
    private val host: NavigationController,
    private val viewModel: ShowAllViewModel,
    private val context: Context
) : Function1<FilterEvent, Unit> {

    override fun invoke(event: FilterEvent) {
        val appState = viewModel.optionCache.state.value.applicationState
        // Both conditions must hold; the preference defaults to false when unset and is not read
        // at all when Play Services is unavailable, since && short-circuits.
        val showNewUi = appState.googlePlayServicesAvailable &&
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showNewInterface", false)
        if (event is TrainingState) {
            navigateToContentDetails(host, event, showNewUi)
        } else if (event is PlaylistState) {
            val playlist = event
            // The ten playlist fields are passed by position, so their order must match the
            // PlaylistNavArgs parameter order.
            host.navigateTo(
                PlaylistScreenDestination.createRoute(
                    PlaylistNavArgs(
                        playlist.id,
                        playlist.title,
                        playlist.thumbnailSmall,
                        playlist.thumbnailLarge,
                        playlist.numberVideo,
                        playlist.author,
                        playlist.isFavorite,
                        playlist.totalDistanceInMeter,
                        playlist.totalDurationInSecond,
                        playlist.description
                    )
                )
            )
        } else {
            ApplicationMonitoringLogger.log(
                LogDispatcher,
                "Wrong item clicked : was $event"
            )
        }
    }
}
