/*
 * Acts as a (JalriliaSport) -> Unit selection callback that launches a coroutine in the given
 * scope to store the sport, pass it to the application state and then call applySelection.
 */
package app.challenge.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.compose.ChallengeCoordinator
import app.state.ApplicationState
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SportSelectedHandler(
  private val scope: CoroutineScope,
  private val repository: ChallengeCoordinator,
  private val sportState: MutableState<JalriliaSport>,
  private val eventsState: State<ApplicationState>,
) : (JalriliaSport) -> Unit {
  override fun invoke(selectedSport: JalriliaSport) {
    // invoke returns without waiting; inside the coroutine the steps run in order, so
    // applySelection starts only after both states have the new sport.
    scope.launch {
      sportState.value = selectedSport
      eventsState.value.setEnvironmentSport(selectedSport)
      repository.applySelection()
    }
  }
}
