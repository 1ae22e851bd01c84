/*
 * Turns off the notification permission prompt in stored application settings. run passes the
 * current settings to NotificationClearUpdate inside the data store's updateData, and the copy it
 * returns becomes the new stored value.
 */
package app

import com.jalrilia.MainViewModel
import screen.ApplicationSettings

class ClearNotificationsCoroutine(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        // The transform works on the settings value handed in by updateData rather than on a copy
        // read earlier.
        viewModel.applicationSettingsDataStore.updateData { item ->
            val item = NotificationClearUpdate(item).update()
            item
        }
    }

    class NotificationClearUpdate(private val value: ApplicationSettings) {
        fun update(): ApplicationSettings {
            // The permission is no longer asked for; all other notification settings are kept.
            val item = value.copy(
                notificationsSettings = value.notificationsSettings.copy(
                    askPermission = false
                )
            )
            return item
        }
    }
}
