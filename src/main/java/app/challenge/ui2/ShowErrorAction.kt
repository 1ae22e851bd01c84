/*
 * Hides the error by clearing the flag, then starts a reload that carries the error message.
 */
package app.challenge.ui2

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.jalrilia.challenge.ChallengeViewModel
import kotlinx.coroutines.launch

internal class ShowErrorAction(
    private val viewModel: ChallengeViewModel,
    private val errorMessage: String,
    private val flag: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // The flag is cleared first, so the dialog closes even if the load fails.
        flag.value = false
        // The load runs in viewModelScope, so it stops only when the view model is cleared.
        viewModel.viewModelScope.launch { LoadEventsCoroutine(viewModel, errorMessage)() }
    }
}
