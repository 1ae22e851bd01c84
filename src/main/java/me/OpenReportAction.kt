/*
 * Click handler that serializes the training given at construction and navigates to the route
 * "training_report_screen/" followed by that serialized value.
 */
package me

import app.args.TrainingDetailsModelKeys
import com.jalrilia.training.TrainingDetailsModel
import navigation.NavigationController
import navigation.compose.RouteFactory

class OpenReportAction(
    private val navigator: NavigationController,
    private val training: TrainingDetailsModel
) :
    () -> Unit {
    override fun invoke() {
        // The model is captured when the action is built, so the route reflects that object's
        // contents at click time.
        val route = RouteFactory.fromPath(
            "training_report_screen/" + TrainingDetailsModelKeys.property.serializeValue(training)
        )
        navigator.navigateTo(route)
    }
}
