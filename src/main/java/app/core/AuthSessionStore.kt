/*
 * Keeps the signed-in user's id, access token and messaging token in memory, backed by shared
 * preferences. The getters lazily reload a token from preferences when the held copy is null or
 * blank. saveSession writes to both preferences and memory, and clear wipes memory, the app
 * state's user and the stored keys.
 */
package app.core

import android.content.SharedPreferences
import androidx.core.content.edit
import app.settings.ApplicationStateHandler

class AuthSessionStore(
    @JvmField val preferences: SharedPreferences,
    private val applicationStateHandler: ApplicationStateHandler,
) {
    var userId: Int? = null

    private var accessToken: String? = null

    @JvmField var fcmToken: String? = null

    /**
     * The fields are reset before the keys are removed, so a later getter call has nothing in
     * memory to return and falls back to preferences.
     */
    fun clear() {
        userId = null
        accessToken = null
        fcmToken = null

        applicationStateHandler.updateUser(null)

        preferences.edit {
            remove("com.jalrilia.training.authentication.user_id")
            remove("com.jalrilia.training.authentication.user_access_token")
            remove("FCMToken")
        }
    }

    fun getAccessToken(): String? {
        if (accessToken.isNullOrBlank()) {
            accessToken = preferences.getString("com.jalrilia.training.authentication.user_access_token", null)
        }

        return accessToken
    }

    /**
     * The messaging (FCM) token, read back from preferences when it isn't held yet.
     */
    fun getOrRetrieveFcm(): String? {
        if (fcmToken.isNullOrBlank()) {
            fcmToken = preferences.getString("FCMToken", null)
        }
        return fcmToken
    }

    fun saveSession(
        token: String?,
        id: Int?,
    ) {
        preferences.edit {
            // A null id leaves any stored id as it was, while the token is always written, even
            // when it is null.
            if (id != null) {
                putInt("com.jalrilia.training.authentication.user_id", id)
            }
            putString("com.jalrilia.training.authentication.user_access_token", token)
        }

        accessToken = token
    }
}
