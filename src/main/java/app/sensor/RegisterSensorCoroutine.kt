/*
 * Registers a sensor through requestUnitFlow and re-emits its Unit values. On each value, it marks
 * the entity isRegisteredV3 and saves it via profileStore before passing the value on.
 */
package app.sensor

import app.data.db.EquipmentEntity
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

suspend fun FlowCollector<Unit>.registerSensorCoroutine(
    repository: EquipmentRepository,
    equipment: EquipmentEntity,
    device: FoundDevice?
) = emitAll(
    repository.requestUnitFlow(
        request = repository.equipmentService.registerSensor(
            protocol = Equipment2.getProtocolForSensorEquipmentId(equipment.deviceId),
            nameShort = equipment.name,
            serial = device?.uniqueId ?: "no-serial",
            timestampReg = (System.currentTimeMillis() / 1000).toString(),
            sensorType = device?.let {
                // Without a device, the serial falls back to "no-serial" and sensorType is null. A
                // sensorType of 0 also sends null rather than a type name.
                if (device.sensorType != 0) SensorType.getTypeName(device.sensorType)
                else null
            }
        ),
        code = "registerSensor",
        onError = { throw it }
    ).onEach {
        equipment.isRegisteredV3 = true
        repository.profileStore.update(equipment)
    }
)
