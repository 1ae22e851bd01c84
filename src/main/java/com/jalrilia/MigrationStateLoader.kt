package com.jalrilia

import download.MigrateLegacyFiles
import app.core.migrateToken
import app.AdvertisementAnalyticsEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class MigrationStateLoader(private val model: MainViewModel) {

    /**
     * Runs the token migration and the legacy file migration and reports the outcome.
     * On success it checks the application version.
     */
    suspend operator fun invoke() {
        // combine emits only after both migrations have produced a value, then again whenever
        // either one emits. If either throws, the combined flow stops and MIGRATE becomes
        // FailureState.
        combine(
            flow { migrateToken(model.tokenManager) },
            flow { MigrateLegacyFiles(model.downloadRepository).collect(this) }
        ) { tokenMigration: Boolean, fileMigration: Boolean ->
            tokenMigration to fileMigration
        }.catch { throwable ->
            model.applicationStateHandler.addCheckpoint(
                AdvertisementAnalyticsEvent.MIGRATE,
                Resource.FailureState(throwable)
            )
        }.collect {
            // The migration has been completed, so we can proceed
            model.applicationStateHandler.addCheckpoint(
                AdvertisementAnalyticsEvent.MIGRATE,
                Resource.SuccessState(it)
            )

            // This runs only after a combined result and after MIGRATE is set to success. It never
            // runs after a migration failure, and it runs again for every later combined emission.
            model.checkApplicationVersion()
        }
    }
}
