/*
 * Renders the privacy settings screen: two visibility pickers and two checkboxes, each reading
 * privacyState and sending changes to a handler built from the view model. On first composition it
 * copies the current state into mutablePrivacy.
 */
package app.privacy

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.R
import app.drawer.resIdItemList
import app.settings3.SectionTitle
import app.ui.checkboxItem
import com.jalrilia.api.helper.model.me.PrivacyModel
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel

@Composable
fun PrivacySettingsContent(
    privacyState: State<PrivacyModel>,
    viewModel: PrivacySettingsViewModel,
    mutablePrivacy: MutableState<PrivacyModel>,
) {
    SectionTitle(R.string.INTERFACE_TITLE_SETTINGS_VISIBILITY)

    // Both pickers offer every VisibilityStatuses entry by its string resource and mark the
    // current one by resId.
    resIdItemList(
        headerResId = R.string.INTERFACE_TITLE_SETTINGS_PROFILE_VISIBILITY,
        currentSelectionResId = privacyState.value.profileVisibility.resId,
        listResItem = PrivacyModel.VisibilityStatuses.values().map { it.resId },
        onSelectOption = ProfileVisibilityHandler(viewModel),
    )

    resIdItemList(
        headerResId = R.string.INTERFACE_TITLE_SETTINGS_PROFILE_ACTIVITY_VISIBILITY,
        currentSelectionResId = privacyState.value.activityVisibility.resId,
        listResItem = PrivacyModel.VisibilityStatuses.values().map { it.resId },
        onSelectOption = ActivityVisibilityHandler(viewModel),
    )

    SectionTitle(R.string.INTERFACE_TITLE_SETTINGS_ACTIVITY_OPTIONS)

    // The checkbox handlers also receive privacyState, while the picker handlers take only the
    // view model.
    checkboxItem(
        title = R.string.INTERFACE_OPTION_PROFILE_SHOW_ROUTES_IN_MAP,
        checked = privacyState.value.showRoutesInMap,
        onCheckedChange = FirstFlagUpdateHandler(viewModel, privacyState)
    )

    checkboxItem(
        title = R.string.INTERFACE_OPTION_PROFILE_RESTRICTED,
        description = R.string.INTERFACE_OPTION_PROFILE_RESTRICTED_DESCRIPTION,
        checked = privacyState.value.restrictedProfile,
        onCheckedChange = SecondFlagUpdateHandler(viewModel, privacyState)
    )

    Spacer(Modifier.height(100.dp))

    // Keyed on Unit, this runs once when the content enters composition and not on later state
    // changes, so mutablePrivacy holds the state as first shown.
    LaunchedEffect(Unit) {
        mutablePrivacy.value = privacyState.value
    }
}
