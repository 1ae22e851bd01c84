package registration

import android.content.Context
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.equipment3.EquipmentConnector
import app.sensor.MachineType
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.equipment.EquipmentType
import com.jalrilia.equipment.FoundDevice
import com.jalrilia.training.JalriliaSport

/**
 * Stores a device picked during onboarding as a new equipment profile with its primary equipment,
 * then hands both to the connector, which makes the profile current and registers it.
 */
class ConnectionRegistrar(private val context: Context) {

    fun register(
        device: FoundDevice,
        equipmentModel: EquipmentModel,
        equipmentType: EquipmentType,
        connectionType: MachineType,
        equipmentConnector: EquipmentConnector
    ) {
        val database = JalriliaDatabase.getInstance(context)
        val profile = JalriliaProfile().apply {
            name = equipmentType.name
            manufacturerId = equipmentModel.id
            manufacturerName = equipmentModel.name
            modelId = equipmentType.id
            modelName = equipmentType.name
            modelFilter = ""
            // The device code, which the connection screens' wheel size check keys on.
            bikeTypeId = device.signalStrength
        }
        profile.id = database.getJalriliaProfileDao().insertAndGetId(profile)
        val equipment = EquipmentEntity().apply {
            name = device.name
            connectionString = device.connectionString
            // The device code the compatibility check keys on.
            deviceId = device.signalStrength
            uniqueId = device.uniqueId
            profileId = profile.id
            isPrimaryForProfile = true
            // The equipment type name, as the equipment manager and the embedded console's registration use.
            this.equipmentType = connectionType.type
            // The sport (1-based position of JalriliaSport) that the start-up reads back: the first whose equipment types hold it.
            activityType = JalriliaSport.entries.indexOfFirst { sport -> sport.equipmentTypes.any { it.name == connectionType.type } } + 1
        }
        equipment.equipmentId = database.getEquipmentDao().insert(equipment)
        equipmentConnector.registerEquipment(profile, equipment, device)
    }
}

/** The machine type of a model's machine_type number. */
object ConnectionTypes {
    fun of(id: Int): MachineType = MachineType.entries.first { it.id == id }
}
