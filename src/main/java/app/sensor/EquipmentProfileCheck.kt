/*
 * Checks that every stored equipment marked primary points at an existing profile. It emits Unit
 * once when the check passes and throws EquipmentException from the flow otherwise.
 */
package app.sensor

import app.data.db.EquipmentEntity
import com.jalrilia.equipment.EquipmentException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EquipmentProfileCheck(
    private val repository: EquipmentRepository
) {
    operator fun invoke(): Flow<Unit> = flow {
        @Suppress("UNCHECKED_CAST")
        val profiles = repository.profileStore.getAll() as List<EquipmentEntity>
        // With no equipment stored, the check passes at once.
        if (profiles.isEmpty()) return@flow emit(Unit)

        for (profile in profiles) {
            if (!profile.isPrimaryForProfile) continue
            // A primary row must carry a profileId, because !! throws before the lookup if it is
            // null.
            repository.profileRepo.getById(profile.profileId!!)
                ?: throw EquipmentException("[EquipmentException] No profile found for equipment")
        }
        emit(Unit)
    }
}
