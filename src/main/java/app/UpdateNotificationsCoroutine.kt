/*
 * Stores the current time as dateLastLater in the application settings. run passes the current
 * settings to NotificationTimestampUpdate inside updateData, and the returned copy becomes the
 * stored value.
 */
package app

import com.jalrilia.MainViewModel
import java.util.Date
import screen.ApplicationSettings

class UpdateNotificationsCoroutine(
    private val viewModel: MainViewModel,
) {

    suspend fun run() {
        viewModel.applicationSettingsDataStore.updateData { item ->
            val item = NotificationTimestampUpdate(item).update()
            item
        }
    }

    class NotificationTimestampUpdate(private val value: ApplicationSettings) {
        fun update(): ApplicationSettings {
            // Date().time is milliseconds since the Unix epoch, the same long value that
            // PreferenceCollector later reads into its LongRef.
            val current = Date().time
            val item = value.copy(
                notificationsSettings = value.notificationsSettings.copy(
                    dateLastLater = current
                )
            )
            return item
        }
    }
}
