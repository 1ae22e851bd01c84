/*
 * Checks the installed app version against the forced and recommended versions from the version
 * endpoint and tells the listener which case applies. The forced check wins: when both comparisons
 * are negative, only log(4, "appVersion") runs. Errors thrown by getVersion() itself are outside
 * the try and reach the caller.
 */
package app.discovery

import android.util.Log
import app.legacy.LegacyHolder
import app.core2.AppUtils
import app.core2.LogListener
import crashreporting.CrashReporterHolder
import org.json.JSONException
import java.util.Objects

class AppVersionChecker(private val currentVersion: String, private val callback: LogListener) {

    suspend fun check() {
        val response = LegacyHolder.apiV3Client.getVersion()

        // Only a JSONException is caught here; any other exception propagates.
        try {
            Objects.toString(response)

            val forcedVersion = response.forcedVersion
            val recommendedVersion = response.recommendedVersion

            val forced = AppUtils.compareVersions(currentVersion, forcedVersion)
            val recommended = AppUtils.compareVersions(currentVersion, recommendedVersion)

            // Branches are tested in order: a negative forced comparison logs, a negative
            // recommended comparison flushes, and any other result closes the listener.
            when {
                forced < 0 -> {
                    callback.log(4, "appVersion")
                }
                recommended < 0 -> {
                    callback.flush()
                }
                else -> {
                    callback.close()
                }
            }
        } catch (e: JSONException) {
            Log.e("FIXWRTV", "catch error - get version:", e)
            CrashReporterHolder.get().report(Exception(222.toString(), e))
            callback.log(0, "unknownError")
        }
    }
}
