package unnamed

import android.content.Context
import android.os.Build
import app.legacy.LegacyHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Sends a user's issue report to the backend (users/reportIssue of the legacy API). */
class IssueReporter(private val context: Context) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** [onDone] hears true once the backend took the report, false when sending failed. */
    fun send(subject: String, comment: String, onDone: (Boolean) -> Unit) {
        val version = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: ""
        scope.launch {
            val sent = try {
                withContext(Dispatchers.IO) {
                    LegacyHolder.apiV3Client.reportIssue(
                        subject, "Android", version, UserManager.deviceIdentifier ?: "", Build.MODEL, "", "", comment
                    )
                }
                true
            } catch (e: Exception) {
                CrashReporter.getInstance().recordException(e)
                false
            }
            onDone(sent)
        }
    }
}
