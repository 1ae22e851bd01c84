/*
 * Navigation callback that opens the details destination for a training state, building the route
 * from a detail-free copy of the state plus its id and content type.
 */
package com.jalrilia.contentdetails

import app.navigation.screens.ContentDetailsDestination
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController

internal class TrainingStateActionLambda(val trainingActions: NavigationController) :
    Function1<TrainingState, Unit> {

    override operator fun invoke(state: TrainingState) {
        trainingActions.navigateTo(
            ContentDetailsDestination.createRoute(
                state.copyWithoutDetails(),
                state.id,
                state.contentType
            )
        )
    }
}
