package unnamed

import app.profile.OAuthCodeRequest
import app.profile.ProfileRepository
import com.jalrilia.api.helper.model.me.AuthCodeModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Asks the backend for a one-time OAuth code of the signed-in user, with which the embedded web
 * pages open, and tells [callback]. The profile repository is handed in by the main activity.
 */
object OauthHelper {

    var repository: ProfileRepository? = null

    var callback: OauthCallback? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun start() {
        val callback = callback ?: return
        val repository = repository ?: return callback.onFailure()
        callback.onStarted()
        callback.onLoadingChanged(true)
        scope.launch {
            try {
                flow<Any?> { OAuthCodeRequest(repository).collect(this) }.collect { value ->
                    callback.onSuccess((value as? AuthCodeModel)?.authCode)
                }
            } catch (e: Exception) {
                callback.onFailure()
            } finally {
                callback.onLoadingChanged(false)
            }
        }
    }
}
