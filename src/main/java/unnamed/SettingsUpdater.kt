package unnamed

import android.content.Context
import androidx.preference.PreferenceManager
import com.jalrilia.api.helper.model.me.NotificationsModel
import com.jalrilia.api.helper.model.me.NotificationsSettingsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Sends what the older settings pages changed to the server. Only the notification settings have
 * a copy there (through the profile repository that UserManager holds); the training and user
 * pages keep theirs in this device's preferences, written as they change, so nothing is sent for
 * them.
 */
class SettingsUpdater(private val callback: SaveCallback, private val context: Context) {

    enum class ErrorType {
        NO_SESSION,
        NOTIFICATIONS
    }

    fun pushTrainingSettings() = Unit

    fun pushUserSettings() = Unit

    fun pushNotificationSettings() {
        val repository = UserManager.profileRepository ?: return callback.onError(ErrorType.NO_SESSION)
        val types = AccessControl.getNotificationTypes()
        val model = NotificationsModel(
            mobileNotifications = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notifications_enabled", true),
            listNotifications = NotificationsSettingsState(
                "follow" in types, "new_video" in types, "comment_video" in types,
                "comment_playlist" in types, "like_video" in types, "join_multi" in types
            )
        )
        scope.launch {
            try {
                repository.updateNotifications(model).collect()
                callback.onSuccess()
            } catch (e: Exception) {
                callback.onError(ErrorType.NOTIFICATIONS)
            }
        }
    }

    private companion object {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
