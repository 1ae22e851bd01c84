package app

import adpolicy.AdCheck
import app.args.AdvertisementItemKeys
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import app.core.AppConfig
import app.navigation.screens.BrowseScreen
import routing.encodeRouteArgument
import app.state.ApplicationState
import java.util.Date

@Suppress("FunctionName")
fun AdvertisementReminderLambda(modifier: NavHostController, state: ApplicationState, user: AppConfig): (Composer, Int) -> Unit =
    { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Sf.e_2.a(MainNavGraphs.root, null, BrowseScreen, Tf.a_2.a(composer), modifier, null, null, composer, 37256, 98)

            // Start and end are in seconds. A missing one becomes 0, the epoch.
            val reminder = state.advertisement?.reminder
            if (reminder != null)  {
                val isDateStarted = reminder.startDate ?: 0L
                val isDateStopped = reminder.endDate ?: 0L
                val dateTimeLocal = Date(System.currentTimeMillis())
                // Seconds are scaled to milliseconds, for example 60 becomes 60000.
                val startDate = Date(isDateStarted * 1000)
                val stopDate = Date(isDateStopped * 1000)

                // Both bounds are exclusive. With a missing end the stop date is the epoch, so the
                // reminder never shows.
                val shouldDisplayAd = dateTimeLocal.after(startDate)
                        && dateTimeLocal.before(stopDate)
                        && state.isAdvertisementShown(reminder.id)

                if (shouldDisplayAd && AdCheck.rules.isEligible(
                        user, 
                        null
                    )
                ) {
                    // The reminder is encoded through the adapter and made route-safe before being
                    // appended to the route.
                    cg.f_2.a(modifier, fg.v_2.a("reminder_advertisement_screen/" + encodeRouteArgument(AdvertisementItemKeys.adapter.encode(reminder))))
                }
            }
        }
    }
