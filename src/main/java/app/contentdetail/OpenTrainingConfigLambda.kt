package app.contentdetail

import android.content.Context
import navigation.c_2
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ContentDetailsViewModel
import navigation.compose.u_2
import navigation.compose.v_2
import app.args.TrainingStateKeys
import app.state.ApplicationState

class OpenTrainingConfigLambda(
    private val navigator: c_2,
    private val contentState: TrainingState,
    private val viewModel: ContentDetailsViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The new screen needs userContext.isEnabled() and the showNewInterface preference; a
        // missing preference counts as false.
        val newInterface = ((viewModel.applicationState.state.value as ApplicationState).userContext.isEnabled() &&
                C3.a_2.a(context).getBoolean("showNewInterface", false))

        val route: u_2 = if (newInterface) {
            // The new route carries the whole serialized state, while the old route carries only
            // the id.
            v_2.a("training_configuration_tv_screen/" + TrainingStateKeys.property.serialize(contentState))
        } else {
            v_2.a("old_training_configuration_tv_screen/" + (contentState.id.toString() ?: "%02null%03"))
        }

        c_2.a_2.a(navigator, route, null, 6)
    }
}
