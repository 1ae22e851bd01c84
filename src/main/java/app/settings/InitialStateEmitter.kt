package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A version status flow that reports the app as up to date. */
internal fun upToDateStatusFlow(): Flow<VersionStatus> = flow {
    // Emits a single value and completes, with no server check.
    emit(VersionStatus.UP_TO_DATE)
}
