package app.heartrate

import androidx.lifecycle.viewModelScope
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.launch

class ProfileSaveAction2(private val viewModel: ProfileSettingsViewModel) : () -> Unit {
    override fun invoke() {
        val profileFlowValue = viewModel.profileState.value
        val profileFlowUsername = profileFlowValue?.about?.username

        val stateHolderProfile = viewModel.stateHolder.state.value.userContext.profile

        val stateHolderUsername = stateHolderProfile?.about?.username

        // A username that differs between profileState and the state holder takes the suspending
        // check; otherwise save runs directly. Two nulls count as equal.
        if (profileFlowUsername != stateHolderUsername) {
            viewModel.viewModelScope.launch {
                viewModel.saveWithUsernameCheck()
            }
        } else {
            viewModel.save()
        }
    }
}
