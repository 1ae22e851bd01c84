package unnamed

import app.profile.OAuthCodeRequest
import com.jalrilia.api.helper.model.me.AuthCodeModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Asks the backend for a one-time OAuth code of the signed-in user, with which the embedded web
 * pages open, and tells [callback]. It asks through the profile repository that UserManager holds.
 */
object OauthHelper {

    var callback: OauthCallback? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun start() {
        val callback = callback ?: return
        val repository = UserManager.profileRepository ?: return callback.onFailure()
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
