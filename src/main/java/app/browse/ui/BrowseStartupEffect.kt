package app.browse.ui

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import equipment.EquipmentManager

@Composable
fun BrowseStartupEffect(
    context: Context, currentSport: MutableState<JalriliaSport>, model: BrowseViewModel,
    currentContent: MutableState<JalriliaContent>, equipmentManager: MutableState<EquipmentManager>
) {
    // The launcher must be created during composition, outside the effect that launches it.
    val launcher = rememberNotificationPermissionLauncher()

    // Keyed on Unit, this runs once per entry into composition and ignores later parameter
    // changes.
    LaunchedEffect(Unit) {
        EquipmentManager.instance.init(context)
        // A profileId of -1L skips connecting and keeps the current sport.
        if (equipmentManager.value.profileId != -1L) {
            EquipmentManager.instance.connectEquipment()
            val equipmentEntry = EquipmentManager.instance.findCurrentEntry()
            // activityType is treated as a 1-based index into JalriliaSport.values(), and a missing
            // entry falls back to 1, the first constant. For example, activityType 3 selects
            // values()[2]. A value outside 1..size throws an index exception.
            currentSport.value = JalriliaSport.values()[(equipmentEntry?.activityType ?: 1) - 1]
        }

        // This runs after the equipment step so the load uses the sport taken from the current
        // entry rather than the saved default.
        model.loadBrowseContent(currentContent.value, currentSport.value)
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is not requested
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

/** The launcher that asks for the notification permission; a refusal is logged. */
@Composable
fun rememberNotificationPermissionLauncher(): ManagedActivityResultLauncher<String, Boolean> {
    val context = LocalContext.current
    return rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), NotificationPermissionResult(context))
}
