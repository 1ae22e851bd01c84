/*
 * Handles each emitted user object: it adds the access token to the object's JSON, saves that JSON
 * to shared preferences, applies it to ResistanceConstants and stores the object on the user
 * session. It then refreshes the user and asks the session listener to fetch the FCM token. If a
 * JSONException is thrown, the listener's startup-error handler runs and the message is logged.
 */
package app.core2

import android.content.SharedPreferences
import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import preferences.PreferencesHelper
import com.jalrilia.training.user.UserObject
import org.json.JSONException

class UserSessionCollector<T : UserObject>(accessToken: String, forceRefresh: Boolean) : FlowCollector<T> {
    val accessToken: String = accessToken

    override suspend fun emit(value1: T) {
        try {
            val userJson = value1.toJson()

            userJson.put("userAccessToken", accessToken)

            // ResistanceConstants.appContext must be set before emit runs; if it is null, the !!
            // throws an exception that the JSONException handler does not catch.
            val appContext = ResistanceConstants.appContext!!
            val editor: SharedPreferences.Editor = PreferencesHelper.getPreferences(appContext).edit()
            editor.putString("com.jalrilia.api.helper.Constants.userInfo", userJson.toString())
            // apply writes to disk in the background, so the in-memory updates that follow do not
            // wait for it.
            editor.apply()


            ResistanceConstants.applyUserJson(userJson)

            ResistanceConstants.userSession?.apiLoadedUser = value1

            ResistanceConstants.refreshUser()

            ResistanceConstants.sessionListener?.let { singleton ->
                singleton.fetchFcmToken(value1)
            }

        } catch (e: JSONException) {
            ResistanceConstants.sessionListener?.handleStartupError()
            Log.e("UserSingleton", "connectUserWithAccessToken: Erreur lors de la connexion ${e.message}")
        }
    }
}
