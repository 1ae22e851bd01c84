package app.privacy

import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.me.PrivacyModel
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel

internal class FirstFlagUpdateHandler(private val viewModel: PrivacySettingsViewModel, private val modelState: State<PrivacyModel>) : (Boolean) -> Unit {
    /**
     * Copies from the caller's state, not privacyState, so only showRoutesInMap differs in the update.
     */
    override fun invoke(flag: Boolean) {
        with(viewModel) {
            val privacyModel = modelState.value.copy(showRoutesInMap = flag)
            updatePrivacy(privacyModel)
        }
    }
}
