/*
 * Sends a registration for one piece of equipment through requestFlowPlaylist and re-emits each
 * response. Before each response goes downstream, the entity is flagged isRegisteredV3 and saved
 * through profileStore.
 */
package app.sensor

import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

/**
 * Arguments are evaluated before registerEquipment is called. If no EquipmentType3 has a typeId
 * equal to deviceId, or the name is null, the !! throws NullPointerException first. timestampReg
 * is epoch seconds.
 */
suspend fun FlowCollector<JalriliaApiResponse<Unit>>.registerEquipmentCoroutine(
    repository: EquipmentRepository,
    profile: JalriliaProfile,
    equipment: EquipmentEntity,
    device: FoundDevice?
) = emitAll(
    repository.requestFlowPlaylist(
        request = repository.equipmentService.registerEquipment(
            modelId = profile.modelId.toString(),
            type = Equipment2.EquipmentType3.values()
                .firstOrNull { it.typeId == equipment.deviceId }?.typeName!!,
            nameShort = equipment.name!!,
            pushToken = null,
            timestampReg = (System.currentTimeMillis() / 1000).toString(),
            machineBrand = device?.realMachineBrand,
            machineModel = device?.realMachineModel
        ),
        code = "registerEquipment",
        onError = { throw it }
    ).onEach {
        equipment.isRegisteredV3 = true
        repository.profileStore.update(equipment)
    }
)
