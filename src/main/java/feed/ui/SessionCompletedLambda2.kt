/*
 * Click action that opens the training log route for the session behind a completed-activity feed
 * entry.
 */
package feed.ui

import app.navigation.screens.TrainingLogDestination
import com.jalrilia.feed.ActivitySessionCompletedFeed
import navigation.NavigationController

class SessionCompletedLambda2(
    private val owner: NavigationController,
    private val feed: UserEntry,
) : () -> Unit {
    override fun invoke() {
        val destination = TrainingLogDestination
        // The cast throws ClassCastException if the entry is not an ActivitySessionCompletedFeed.
        val sessionId = (feed as ActivitySessionCompletedFeed).getSubject().id
        owner.navigateTo(destination.trainingRoute(sessionId))
    }
}
