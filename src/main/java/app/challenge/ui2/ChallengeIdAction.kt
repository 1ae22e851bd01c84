/*
 * Acts as an (Int) -> Unit callback that navigates to the training log route built from the given
 * id.
 */
package app.challenge.ui2

import app.navigation.screens.TrainingLogDestination
import navigation.NavigationController

class ChallengeIdAction(
    private val navigator: NavigationController
) : (Int) -> Unit {
    override fun invoke(
        id: Int
    ) {
        this.navigator.navigateTo(TrainingLogDestination.trainingRoute(id))
    }
}
