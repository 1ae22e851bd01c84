package app.challenge.ui2

import Uh.H_2
import com.jalrilia.challenge.ChallengeViewModel

/**
 * Starts observing the sport, loads the participants and launches the personal challenge loader
 * in the view model scope.
 */
class ChallengeLoadCoroutine(val viewModel: ChallengeViewModel) {

    /**
     * The loader runs in the scope obtained from the view model, not the passed scope.
     */
    suspend fun invoke(scope: H_2) {
        ChallengeViewModel.observeSport(viewModel)
        viewModel.loadParticipants()
        Uh.f_2.b(
            androidx.lifecycle.Z_2.a(viewModel), null, null,
            BraleLioLoader(viewModel, null), 3
        )
    }
}
