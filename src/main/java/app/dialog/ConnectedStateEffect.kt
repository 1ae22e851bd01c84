/*
 * Shows a confirmation message once the connection state becomes CONNECTED, then resets the view
 * model and calls onDone. The effect restarts on every state change, and any value other than
 * CONNECTED is ignored.
 */
package app.dialog

import app.R
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import messages.textMessage
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel
import kotlinx.coroutines.launch

@Composable
internal fun ConnectedStateEffect(
    model: RemoteDeviceAddViewModel,
    context: Context,
    onDone: () -> Unit,
    connectionState: State<ConnectionState>
) {
    LaunchedEffect(connectionState.value) {
        if (connectionState.value == ConnectionState.CONNECTED) {
            val message = textMessage(context.getString(R.string.screen_projection_connected))
            model.showMessage(message)
            // The reset runs in the view model's scope rather than in this effect's coroutine, so
            // it is not cancelled if onDone removes this composable from composition.
            model.viewModelScope.launch {
                model.resetState()
            }
            onDone()
        }
    }
}
