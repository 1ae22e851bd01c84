/*
 * Builds the root composable content. It hosts the destination graph on the given controller,
 * starting at BrowseScreen. Then it checks the active campaign's reminder. If the current time
 * falls inside the reminder's window, the reminder's id matches the selected sport, and the user
 * passes the ad eligibility check, it navigates to the reminder advertisement route with the
 * reminder serialized into the path.
 */
package app

import ads.AdSettings
import app.args.AdvertisementItemKeys
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import androidx.navigation.NavHostController
import app.app.NavGraphs
import app.core.AppConfig
import app.navigation.screens.BrowseScreen
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.navigate
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.spec.Direction
import app.state.ApplicationState
import java.util.Date
import selection.matchesSelectedSport

@Suppress("FunctionName")
@OptIn(ExperimentalMaterialNavigationApi::class, ExperimentalAnimationApi::class)
fun AdvertisementReminderLambda(modifier: NavHostController, state: ApplicationState, user: AppConfig): @Composable () -> Unit =
    {
            DestinationsNavHost(navGraph = NavGraphs.root, startRoute = BrowseScreen, engine = rememberAnimatedNavHostEngine(), navController = modifier)

            val reminder = state.activeCampaign?.reminder
            if (reminder != null)  {
                // Start and end are read as seconds since the epoch and multiplied by 1000 for
                // Date, so 60 becomes 60000 ms. A missing bound becomes 0, the epoch itself. A
                // missing end therefore puts the stop before now, and the ad is not shown.
                val isDateStarted = reminder.startDate ?: 0L
                val isDateStopped = reminder.endDate ?: 0L
                val dateTimeLocal = Date(System.currentTimeMillis())
                val startDate = Date(isDateStarted * 1000)
                val stopDate = Date(isDateStopped * 1000)

                // Both comparisons are strict, so the exact start or end instant counts as outside
                // the window.
                val shouldDisplayAd = dateTimeLocal.after(startDate)
                        && dateTimeLocal.before(stopDate)
                        && state.matchesSelectedSport(reminder.id)

                // The && short-circuits, so AdSettings.isEligible is only asked when the window
                // and sport checks have already passed.
                if (shouldDisplayAd && AdSettings.isEligible(
                        user, 
                        null
                    )
                ) {
                    // The reminder is serialized and made route-safe (its navigation argument type)
                    // before being appended to the route.
                    LaunchedEffect(reminder) {
                        // This runs inside an effect keyed on the reminder. It navigates when the
                        // reminder first qualifies or changes, not on every recomposition.
                        modifier.navigate(Direction("reminder_advertisement_screen/" + AdvertisementItemKeys.property.serializeValue(reminder)))
                    }
                }
            }
        
    }
