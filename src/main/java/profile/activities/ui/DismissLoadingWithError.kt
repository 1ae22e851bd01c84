/*
 * Callback that clears the loading flag at once, then starts the challenge delete in the view
 * model's scope; errorMessage is shown only if the delete fails.
 */
package profile.activities.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import kotlinx.coroutines.launch

internal class DismissLoadingWithError(
        private val viewModel: UserActivitiesPageViewModel,
        private val errorMessage: String,
        private val loadingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        loadingState.value = false
        viewModel.viewModelScope.launch {
            BraleLioDeleteCoroutine(viewModel, errorMessage)
        }
    }
}
