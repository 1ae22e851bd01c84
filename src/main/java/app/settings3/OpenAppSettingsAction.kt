/*
 * Click action that records an analytics event with the current access token, then refreshes
 * authentication from the view model's authentication repository.
 */
package app.settings3

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.authentication.RefreshAuthenticationFlow
import app.remotedisplay.Analytics
import com.jalrilia.compose.screens.settings.SettingsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class OpenAppSettingsAction(
    private val model: SettingsViewModel,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        Analytics.track(context, model.sessionStore.getAccessToken())

        // The refresh runs in viewModelScope, so it is cancelled if the view model is cleared.
        // collect() runs the RefreshAuthenticationFlow to completion and discards any emitted
        // values.
        model.viewModelScope.launch {
            val repository = model.authenticationRepository
            flow(RefreshAuthenticationFlow(repository)).collect()
        }
    }
}
