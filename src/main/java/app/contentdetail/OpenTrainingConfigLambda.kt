/*
 * Navigates to one of two training configuration routes when called with no arguments. The new
 * route carries the whole training state serialized by TrainingStateKeys, and the old route
 * carries only its id.
 */
package app.contentdetail

import android.content.Context
import navigation.NavigationController
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ContentDetailsViewModel
import navigation.compose.Route
import navigation.compose.RouteFactory
import preferences.PreferencesHelper
import app.args.TrainingStateKeys
import app.state.ApplicationState

class OpenTrainingConfigLambda(
    private val navigator: NavigationController,
    private val contentState: TrainingState,
    private val viewModel: ContentDetailsViewModel,
    private val context: Context
) : () -> Unit {
    /**
     * The cast throws if applicationState.value holds a different type, and && skips the
     * preference read for non-admin users.
     */
    override fun invoke() {
        // The new screen needs an admin user and the showNewInterface preference; a missing
        // preference counts as false.
        val newInterface = ((viewModel.applicationState.value as ApplicationState).userContext.isAdmin &&
                PreferencesHelper.getPreferences(context).getBoolean("showNewInterface", false))

        // For example, an admin with showNewInterface set to true gets the new route, while a
        // non-admin gets the old route whatever the preference holds.
        val route: Route = if (newInterface) {
            RouteFactory.create("training_configuration_tv_screen/" + TrainingStateKeys.property.serialize(contentState))
        } else {
            RouteFactory.create("old_training_configuration_tv_screen/" + (contentState.id.toString() ?: "%02null%03"))
        }

        navigator.navigateTo(route)
    }
}
