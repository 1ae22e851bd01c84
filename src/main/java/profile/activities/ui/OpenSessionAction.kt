/*
 * Opens a session's training-log screen: invoke builds the route from the session's activityId and
 * passes it to the navigator.
 */
package profile.activities.ui

import app.navigation.screens.TrainingLogDestination
import com.jalrilia.training.Session
import navigation.NavigationController
import navigation.compose.Named

class OpenSessionAction(private val navigator: NavigationController, private val session: Session) :
    Function0<Unit> {

    override fun invoke() {
        val route: Named = TrainingLogDestination.trainingRoute(session.activityId)
        this.navigator.navigateTo(route)
    }
}
