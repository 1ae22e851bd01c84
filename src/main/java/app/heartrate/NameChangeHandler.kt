package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.update

class NameChangeHandler(
    private val viewModel: ProfileSettingsViewModel,
) : Function1<String, Unit> {

    override fun invoke(name: String) {
        viewModel.profileState.update { p ->
            p?.copy(about = p.about?.copy(username = name))
        }

        // Runs after the profileState update, so it reads the new username; a null profile or about
        // becomes empty.
        viewModel.nameFlow.update {
            val newValue = viewModel.profileState.value?.about?.username

            (newValue ?: "").isBlank()
        }
    }
}
