/*
 * After reconnecting equipment when a profile id is set, shows at most one prompt, checked in
 * order: an event reminder near trial end, the product choice for a pending equipment unlock, the
 * end-of-trial screen, and only if none applies a pending Batch in-app message. Every navigation
 * or prompt returns early, so later checks are skipped.
 */
package app.browse.ui

import android.content.Context
import com.batch.android.Batch
import com.jalrilia.browse.BrowseViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.DeviceType2
import app.navigation.screens.EndTrialDestination
import navigation.compose.RouteFactory
import equipment.EquipmentManager
import app.state.ApplicationState
import trial.TrialDays
import kotlinx.coroutines.delay
import navigation.NavigationController
import java.util.Date
import kotlin.time.Duration.Companion.seconds

@Suppress("KotlinConstantConditions")
internal suspend fun EventReminderEffect(
    navController: NavigationController,
    model: BrowseViewModel,
    equipmentManager: MutableState<EquipmentManager>,
    state: State<ApplicationState>,
    showProductChoice: MutableState<Boolean>,
    context: Context
) {
    if (equipmentManager.value.profileId != -1L) {
        EquipmentManager.getInstance().connectEquipment()
    }
    val reminderState = state.value
    val reminderDate = Date()
    val subscription = reminderState.userContext
    // Only exactly 1, 2, 5 or 7 remaining trial days qualify; with 3 days left this block is
    // skipped and the later checks run.
    if (!subscription.isMissingPurchaseInfo() && subscription.subscription?.trial != null &&
        TrialDays.remaining(reminderState, reminderDate) in intArrayOf(1, 2, 5, 7) &&
        !subscription.isMissingPurchaseInfo()
    ) {
        val user = reminderState.applicationSettings
        // The end of event reminder is shown at most once every 12 hours
        val recentlyReminded = user?.endDate != null &&
                (reminderDate.time - user.endDate!!.time) / 1000 / 60 < 720L
        if (!recentlyReminded) {
            // Remaining days are recomputed from fresh state and a new Date after the 5-second
            // delay, so the route carries the count as of navigation.
            delay(5.seconds)
            val remainDays = TrialDays.remaining(state.value, Date()).toString()
            navController.navigateTo(RouteFactory.fromPath("end_of_event_reminder_screen/$remainDays"))
            return
        }
    }
    if (state.value.displayUnlockEquipment != null) {
        showProductChoice.value = true
        return
    }
    val trialState = state.value
    val trialDate = Date()
    if (!trialState.userContext.isMissingPurchaseInfo() && TrialDays.remaining(trialState, trialDate) <= 0) {
        val user = trialState.applicationSettings
        // The end of trial screen is shown at most once every 60 days
        val recentlyShown = user?.reminderDate != null &&
                (trialDate.time - user.reminderDate!!.time) / 1000 / 60 / 60 / 24 < 60L
        if (!recentlyShown && model.appState.flavorType != DeviceType2.TUNTURI_MOBILE) {
            navController.navigateTo(EndTrialDestination)
            return
        }
    }
    // Do-not-disturb is turned off first; a message is shown only if one is pending.
    Batch.Messaging.setDoNotDisturbEnabled(false)
    val message = Batch.Messaging.popPendingMessage()
    if (message != null) {
        Batch.Messaging.show(context, message)
    }
}
