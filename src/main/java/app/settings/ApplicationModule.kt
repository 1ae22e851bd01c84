package app.settings

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import app.version.VersionApi
import kotlinx.coroutines.flow.toList
import settings.VersionCheckResult

class ApplicationModule(
    jalriliaContext: AppConfig,
    monitoring: ApplicationMonitoring,
    tokenManager: AuthSessionStore,
    internal val applicationService: VersionApi,
) : RemoteRepository(monitoring, jalriliaContext, tokenManager) {

    companion object : kotlin.Any() {

        // Compares dotted version strings part by part: -1 if older, 1 if newer, 0 if equal
        internal fun compareVersions(currentVersion: String, newVersion: String): Int {
            // Trailing empty parts are dropped, so "1.2." compares like "1.2". An empty middle
            // part, as in "1..2", still reaches toInt and throws.
            val parts1 = currentVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            val parts2 = newVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }

            val maxLength = maxOf(parts1.size, parts2.size)
            for (i in 0 until maxLength) {
                // A missing part counts as 0, so "1.2" equals "1.2.0". A non-numeric part such as
                // "2-beta" makes toInt throw NumberFormatException.
                val part1 = if (i < parts1.size) parts1[i].toInt() else 0
                val part2 = if (i < parts2.size) parts2[i].toInt() else 0

                if (part1 < part2) return -1
                if (part1 > part2) return 1
            }
            return 0
        }
    }

    /**
     * The version check the start runs (MainViewModel): the version status as the start reads it.
     * A server that answers nothing usable gives unable_start_api; an error response throws.
     */
    suspend fun checkApplicationVersion(): VersionCheckResult = when (versionStatusFlow().toList().firstOrNull()) {
        VersionStatus.UP_TO_DATE -> VersionCheckResult.version_available
        VersionStatus.UPDATE_RECOMMENDED -> VersionCheckResult.recommended_version_available
        VersionStatus.UPDATE_MANDATORY -> VersionCheckResult.api_incompatible_version
        else -> VersionCheckResult.unable_start_api
    }

    /**
     * This name identifies the repository to the RemoteRepository base.
     */
    override fun repositoryName(): String {
        return "application"
    }
}
