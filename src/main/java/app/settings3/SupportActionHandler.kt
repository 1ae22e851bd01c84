/*
 * Routes a tap on a menu item to one outcome: a view-model call, navigation, or a switch of the
 * shared screen state to REPORT or FEEDBACK. The branches are tested in order, and the first match
 * wins.
 */
package app.settings3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.menu.MenuItem2
import app.navigation.screens.SubscriptionScreen
import com.jalrilia.R
import com.jalrilia.compose.screens.settings.SettingsViewModel
import navigation.NavigationController

class SupportActionHandler(
    private val actionSource: MenuItem2,
    private val viewModel: SettingsViewModel,
    private val context: Context,
    private val navigationController: NavigationController,
    private val screenState: MutableState<ScreenState>,
) : Function0<Unit> {
    override fun invoke() {
        val item = actionSource
        // && binds tighter than ||, so any item whose isVisible() is true lands here whatever its
        // type. The later branches therefore only see items where isVisible() is false.
        if (item.isVisible() || item is MenuItem2.MyAccountItem && item.titleRes == R.string.delete_account) {
            // Links and account actions are handled by the view model
            viewModel.onLegalScreenSelected(context, item.titleRes)
        } else if (isSubscriptionItem(item)) {
            // The match uses equality of getDirection() with SubscriptionScreen, not the item's
            // type.
            navigationController.navigate(SubscriptionScreen)
        } else if (item is MenuItem2.AssistanceItem && item.titleRes == R.string.dialogue_title_report_a_problem) {
            screenState.value = ScreenState.REPORT
        } else if (item is MenuItem2.AssistanceItem && item.titleRes == R.string.zendesk_settings_needs_brochure_title) {
            viewModel.openSupportMessaging(context)
        } else if (item is MenuItem2.SocialItem && item.titleRes == R.string.feedback) {
            screenState.value = ScreenState.FEEDBACK
        } else {
            // Fallback for every remaining item. An item whose direction is null does nothing.
            val direction = item.getDirection()
            if (direction != null) {
                navigationController.navigate(direction)
            }
        }
    }
}

/** The entry that opens the subscription offers. */
fun isSubscriptionItem(item: MenuItem2): Boolean = item.getDirection() == SubscriptionScreen
