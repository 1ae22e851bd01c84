/*
 * Turns a selected option index into a VisibilityStatuses entry and sends a copy of privacyState
 * with only profileVisibility changed.
 */
package app.privacy

import com.jalrilia.api.helper.model.me.PrivacyModel
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel

internal class ProfileVisibilityHandler(private val viewModel: PrivacySettingsViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // index is used as the enum ordinal; outside 0 until values().size, values[index] throws.
        val values = PrivacyModel.VisibilityStatuses.values()
        with(viewModel) {
            val privacyModel = privacyState.value.copy(profileVisibility = values[index])
            viewModel.updatePrivacy(privacyModel)
        }
    }
}
