/*
 * Routes the pending deeplink once loading is true. Links starting with https go to the
 * UriHandler. Links mentioning favorites or coaching playlists open the show-all screen, and any
 * other URI is handed to the navigation graph. Any throwable raised in these steps is recorded
 * through analytics and does not propagate out of the effect.
 */
package app

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavHostController
import app.analytics.LogDispatcher
import app.navigation.screens.ShowAllScreen
import app.state.ApplicationState
import com.jalrilia.ContentType
import com.jalrilia.application.ApplicationException
import com.jalrilia.training.JalriliaContentCategory
import navigation.navigateTo

/**
 * Effect exercised when [loadingState] is true and [ApplicationState.deeplink] is set
 */
internal suspend fun NavigateToUriEffect(
    uiState: ApplicationState,
    loadingState: State<Boolean>,
    context: Context,
    analytics: LogDispatcher,
    uriHandler: UriHandler,
    navigator: NavHostController,
) {
    // Loading is read once per run; the caller keys its LaunchedEffect on loading.value, so a
    // change relaunches this function.
    val loading = loadingState.value
    if (loading) {
        // With a null deeplink nothing happens.
        uiState.deeplink?.let { uri ->
            try {
                val uriString = uri.toString()
                if (uriString.startsWith("https://")) {
                    uriHandler.openUri(uriString)
                } else {
                    if (uriString.contains("favorites")) {
                        navigator.navigateTo(
                            route = ShowAllScreen.createRoute(
                                category = JalriliaContentCategory.MY_FAVORITES,
                                type = ContentType.MY_FAVORITES
                            )
                        )
                    } else if (uriString.contains("${context.packageName}://playlists?type=coaching")) {
                        navigator.navigateTo(
                            route = ShowAllScreen.createRoute(
                                category = JalriliaContentCategory.PLAYLISTS_OF_COACHES,
                                type = ContentType.PLAYLIST
                            )
                        )
                    } else {
                        // NavHostController throws when no destination matches this URI; the catch
                        // below handles it. The activity's own link is already open (the host opens
                        // its intent's link as its graph is set): single top, it isn't opened twice.
                        navigator.navigate(uri, androidx.navigation.navOptions { launchSingleTop = true })
                    }
                }
            } catch (error: Throwable) {
                // The URI is put into the message, so failed links, including unmatched ones
                // thrown by navigate, stay identifiable.
                analytics.recordException(
                    ApplicationException(
                        message = "Unable to navigate to : $uri",
                        exception = error
                    )
                )
            }
        }
    }
}
