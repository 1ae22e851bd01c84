package unnamed

import android.content.Context
import app.device2.DeviceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Registers this device and its push token with the backend, through the device repository that
 * the main activity hands in ([repository]); the repository adds the device's identifier and the
 * app's version itself. A failed registration is retried on the next send.
 */
class DeviceInfoSender {

    fun send(context: Context, token: String?, userId: Int, androidId: String?, versionName: String) {
        val repository = repository ?: return
        scope.launch {
            repository.registerDevice(token, null)
                .catch { repository.monitoring.recordException(it) }
                .collect { }
        }
    }

    companion object {
        @JvmStatic
        var repository: DeviceRepository? = null

        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
