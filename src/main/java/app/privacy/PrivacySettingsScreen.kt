/*
 * Privacy settings screen: collects privacy, settings and send state from the view model, overlays
 * a saved indicator whose condition is whether privacy differs from the snapshot in oldPrivacy,
 * and renders error, loading or success content from the settings value.
 */
package app.privacy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import app.menu.SettingsScreenLayout
import app.settings3.SendingStateEffect
import app.ui.SavedIndicator
import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.successView
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel
import navigation.NavigationController

@Composable
fun Content(navigator: NavigationController, model: PrivacySettingsViewModel = hiltViewModel<PrivacySettingsViewModel>()) {
    val privacy = model.privacyFlow.collectAsState()
    val settings = model.settingsFlow.collectAsState()
    val state = model.state.collectAsState()
    // neverEqualPolicy makes every write to oldPrivacy notify readers even when the value is
    // equal; it starts as the first collected privacy value and is handed to
    // PrivacySettingsContent.
    val oldPrivacy = remember { mutableStateOf(privacy.value, neverEqualPolicy()) }
    SendingStateEffect(model, state.value, navigator)
    SettingsScreenLayout(overlay = {
        val condition = privacy.value != oldPrivacy.value
        SavedIndicator(state.value, condition, RefreshPrivacyAction(model))
    }, titleRes = R.string.menu_privacy_settings, onBack = { navigator.popBackStack() }) {
        settings.value.errorView { PrivacyErrorHandler(model, navigator)(it) }
        settings.value.loadingView(composableLambda)
        settings.value.successView { PrivacySettingsContent(privacy, model, oldPrivacy) }
    }
}
