package app.settings

import com.jalrilia.application.ApplicationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.network.RemoteRepository.RemoteRepositoryParams
import response.ApiResponse

/** Emits whether the installed version must or should be updated, based on the server's version data. */
internal fun VersionChecker.versionStatusFlow(): Flow<VersionStatus> = flow {
    val result = handleResponse(
        versionApi.getVersion(),
        "getVersion",
        { throw ApplicationException(null, it) },
        RemoteRepositoryParams(4, config.apiBaseUrl, false)
    )
    // Non-success responses emit nothing, so the flow completes empty.
    if (result is ApiResponse.Success) {
        try {
            // A missing body throws here and is reported below as UNKNOWN.
            val minimumVersion = result.response.body!!.minimumVersion
            val recommendedVersion = result.response.body!!.recommendedVersion
            val minimumComparison = compareVersions(config.versionName, minimumVersion)
            val recommendedComparison = compareVersions(config.versionName, recommendedVersion)
            // The minimum is checked first, so a version below both limits reports
            // UPDATE_MANDATORY.
            when {
                minimumComparison < 0 -> emit(VersionStatus.UPDATE_MANDATORY)
                recommendedComparison < 0 -> emit(VersionStatus.UPDATE_RECOMMENDED)
                else -> emit(VersionStatus.UP_TO_DATE)
            }
        } catch (e: Exception) {
            errorReporter.report(ApplicationException(null, e))
            emit(VersionStatus.UNKNOWN)
        }
    }
}
