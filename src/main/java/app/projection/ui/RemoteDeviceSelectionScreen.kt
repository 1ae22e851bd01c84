/*
 * Shows a screen that switches between the remote device list and projection instructions, driven
 * by one saved visible flag and the view model's load state. The toolbar icon sets the flag. The
 * back handlers and the instructions' close callback clear it. The same flag decides both whether
 * the icon appears and which content is drawn, so the two stay in step.
 */
package app.projection.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.menu.SettingsScreenLayout
import app.ui.theme.ColorPalette
import com.jalrilia.R
import com.jalrilia.successNotEmptyView
import com.jalrilia.successView
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel
import devices.ProjectionInstructions
import app.dialog.RemoteDeviceSelectionScreen as RemoteDeviceList
import icons.PanelIcon
import navigation.NavigationController

@Composable
fun RemoteDeviceSelectionScreen(
    navigator: NavigationController,
    model: RemoteDeviceSelectionViewModel = hiltViewModel(),
) {
    // Kept by rememberSaveable, so an open instructions panel stays open after a configuration
    // change.
    var visible by rememberSaveable { mutableStateOf(false) }

    // Collected only while the lifecycle is at least started; both lambdas read .value, so each
    // recomposes when a new state arrives.
    val loadState = model.loadState.collectAsStateWithLifecycle()
    val backgroundColor = MaterialTheme.colorScheme.background

    fun onDismiss() {
        visible = false
    }

    // Back closes the open panel first, then leaves the screen
    fun onBack() {
        if (visible) onDismiss()
        else navigator.toBack()
    }

    // Intercepts system back only while the panel is open; while it is hidden, the event is left
    // to other handlers.
    BackHandler(visible, ::onDismiss)

    SettingsScreenLayout(
        modifier = Modifier.fillMaxSize().background(backgroundColor),
        actions = {
            Spacer(modifier = Modifier.width(IntrinsicSize.Min).weight(1f))
            loadState.value.successNotEmptyView {
                // The icon is hidden while the panel is open, so closing it is left to back and to
                // the instructions' close callback.
                if (visible.not()) {
                    IconButton(
                        onClick = { visible = true },
                        content = {
                            Icon(
                                imageVector = PanelIcon,
                                contentDescription = null,
                                tint = ColorPalette.swatch24
                            )
                        }
                    )
                }
            }
        },
        titleRes = R.string.title_remote_devices,
        onBack = ::onBack,
        scrollable = false,
        content = {
            loadState.value.successView { data ->
                if (!visible && data.isNotEmpty()) {
                    // Aliased import of a composable with the same simple name as this one; it is
                    // handed the same view model instance.
                    RemoteDeviceList(model)
                } else {
                    // Shown while toggled on or when no device was found
                    ProjectionInstructions(onClose = { visible = false })
                }
            }
        }
    )
}
