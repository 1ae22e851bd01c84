/*
 * Turns a selected option index into a VisibilityStatuses entry and sends a copy of privacyState
 * with only activityVisibility changed.
 */
package app.privacy

import com.jalrilia.api.helper.model.me.PrivacyModel
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel

internal class ActivityVisibilityHandler(private val viewModel: PrivacySettingsViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        with(viewModel) {
            val values = PrivacyModel.VisibilityStatuses.values()
            // index is used as the enum ordinal; outside 0 until values().size it throws.
            val privacyModel = privacyState.value.copy(activityVisibility = values[index])
            viewModel.updatePrivacy(privacyModel)
        }
    }
}
