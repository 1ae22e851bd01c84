package app.sensor

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.data.db.EquipmentDao
import app.data.db.JalriliaProfileDao
import app.network.EquipmentApi
import app.network.RemoteRepository

/**
 * The equipment and profile DAOs are public so EquipmentProfileCheck can query them directly.
 */
class EquipmentRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val equipmentService: EquipmentApi,
    val profileStore: EquipmentDao,
    val profileRepo: JalriliaProfileDao
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    override fun repositoryName(): String = "EquipmentRepository"
}
