/*
 * Fetches the forced and recommended versions from the server and emits a single status by
 * comparing each of them with the installed version name. Any error while reading or comparing
 * these versions is recorded to monitoring and emitted as UNKNOWN.
 */
package app.settings

import com.jalrilia.application.ApplicationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.network.RemoteRepository.RemoteRepositoryParams
import com.skydoves.sandwich.ApiResponse

/** Emits whether the installed version must or should be updated, based on the server's version data. */
internal fun ApplicationModule.versionStatusFlow(): Flow<VersionStatus> = flow {
    // The error callback passed here throws an ApplicationException wrapping the value it
    // receives.
    val result = fetchResponse(
        applicationService.getVersion(),
        "getVersion",
        { throw ApplicationException(null, it) },
        RemoteRepositoryParams(jalriliaContext.isDebug, false)
    )
    // A status is emitted only for a Success response; for any other response the flow completes
    // without emitting.
    if (result is ApiResponse.Success) {
        val status = try {
            // A null body throws at the !! and is caught below, so it yields UNKNOWN.
            val minimumVersion = result.response.body()!!.forcedVersion
            val recommendedVersion = result.response.body()!!.recommendedVersion
            val minimumComparison = ApplicationModule.compareVersions(jalriliaContext.versionName, minimumVersion)
            val recommendedComparison = ApplicationModule.compareVersions(jalriliaContext.versionName, recommendedVersion)
            // The forced check comes first. An installed version that is older than both the
            // forced and the recommended version yields UPDATE_MANDATORY.
            when {
                minimumComparison < 0 -> VersionStatus.UPDATE_MANDATORY
                recommendedComparison < 0 -> VersionStatus.UPDATE_RECOMMENDED
                else -> VersionStatus.UP_TO_DATE
            }
        } catch (e: Exception) {
            monitoring.recordException(ApplicationException(null, e))
            VersionStatus.UNKNOWN
        }
        emit(status)
    }
}
