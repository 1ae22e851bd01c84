/*
 * Moves a session stored as JSON under an old preferences key into AuthSessionStore.saveSession,
 * deletes the old key and emits true. It emits false when the old key is missing or the new token
 * key already exists. Each field is parsed separately, so bad JSON or a missing field only gives
 * null for that field and does not stop the migration.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import timber.log.Timber

/**
 * Migrate Token to the new format.
 */
suspend fun FlowCollector<Boolean>.migrateToken(tokenManager: AuthSessionStore) {
  if (tokenManager.preferences.contains("com.jalrilia.api.helper.Constants.userInfo")
      && !tokenManager.preferences.contains("com.jalrilia.training.authentication.user_access_token")) {
    Timber.i("Token migrated")
    val accessToken: String? = try {
      val userInfo = tokenManager.preferences.getString("com.jalrilia.api.helper.Constants.userInfo", null)
      if (userInfo != null) {
        val json = JSONObject(userInfo)
        if (json.has("userAccessToken")) json.getString("userAccessToken") else null
      } else {
        null
      }
    } catch (e: Exception) {
      Timber.w("Unable to migrate token", e)
      null
    }
    val userId: Int? = try {
      val userInfo = tokenManager.preferences.getString("com.jalrilia.api.helper.Constants.userInfo", null)
      if (userInfo != null) {
        val json = JSONObject(userInfo)
        if (json.has("id")) json.getInt("id") else null
      } else {
        null
      }
    } catch (e: Exception) {
      Timber.w("Unable to migrate UserId", e)
      null
    }
    tokenManager.saveSession(accessToken, userId)
    // The old key is removed only after saving, so a later run finds it gone and emits false.
    tokenManager.preferences.edit().remove("com.jalrilia.api.helper.Constants.userInfo").apply()
    emit(true)
  } else {
    Timber.i("Migration done / not needed")
    emit(false)
  }
}
