/*
 * Suspends while setting the model's navigation target to NavigationTarget.None.
 */
package me

import app.paging.NavigationTarget
import com.jalrilia.trainingLog.TrainingLogViewModel

suspend fun SetNavigationAction(model: TrainingLogViewModel) {
  model.setNavigation(NavigationTarget.None)
}
