package app.privacy

import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.me.PrivacyModel
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel

internal class SecondFlagUpdateHandler(private val viewModel: PrivacySettingsViewModel, private val modelState: State<PrivacyModel>) : (Boolean) -> Unit {
    /**
     * Like the first flag handler but sets restrictedProfile; every other field comes from modelState.
     */
    override fun invoke(flag: Boolean) {
        with(viewModel) {
            val privacyModel = modelState.value.copy(restrictedProfile = flag)
            updatePrivacy(privacyModel)
        }
    }
}
