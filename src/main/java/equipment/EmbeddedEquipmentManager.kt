/*
 * Replaces the stored equipment setup with one profile and one equipment record for a chosen
 * embedded device id, then connects it. setupProfile drops existing connections and deletes all
 * profiles. It then inserts a profile and a linked equipment row, saves the profile id in
 * preferences and on EquipmentManager, and connects. It finishes by copying the connection result
 * into the shared connection state and the app state flow. The init block picks the device id from
 * the device type's ordinal or from the application name. For one ordinal it hands the choice to
 * EmbeddedEquipmentListener instead.
 */
package equipment

import android.content.Context
import android.content.SharedPreferences
import app.core.DeviceType2
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.data.db.JalriliaProfileDao
import app.equipment3.EquipmentConnectionState
import preferences.PreferencesHelper
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.training.JalriliaSport
import java.util.Objects

/**
 * All setup happens from the init block, so creating an instance may already rewrite the stored
 * profile and connect equipment.
 */
class EmbeddedEquipmentManager(
    type: DeviceType2,
    applicationName: String?,
    context: Context?,
    currentEquipmentConnectionState: EquipmentConnectionState,
    stateHandler: ApplicationStateHandler,
) {
    /**
     * These are declared above the init block so they are assigned before init calls setupProfile,
     * which writes to both. Moving init above them would leave them unset when it runs.
     */
    val connectionState: EquipmentConnectionState = currentEquipmentConnectionState
    val stateHandler: ApplicationStateHandler = stateHandler

    /**
     * Always passes 0 as characteristicId, which only matters for device id 131, where it becomes
     * the model id.
     */
    fun setupDefaultProfile(equipmentDeviceId: Int, sportName: String = "") {
        setupProfile(equipmentDeviceId, 0, sportName)
    }


    /**
     * Call order inside matters. Profile creation yields the id that the equipment row,
     * preferences and EquipmentManager all use. Connection state is read only after
     * connectEquipment has been called.
     */
    fun setupProfile(
        equipmentDeviceId: Int,
        characteristicId: Int,
        name: String
    ) {
        val equipmentManager: EquipmentManager = EquipmentManager.getInstance()

        // Disconnect any existing connections.
        equipmentManager.disconnectAll()


        val context = equipmentManager.context
        val helper = equipmentManager.helper

        Objects.toString(helper)
        equipmentManager.helper = helper


        val profileDao: JalriliaProfileDao = JalriliaDatabase.getInstance(context).getJalriliaProfileDao()
        // Every stored profile is removed, so after this call the profile inserted below is the
        // only one.
        profileDao.deleteAll()


        val profile: JalriliaProfile = JalriliaProfile()
        profile.manufacturerId = 1
        profile.isManufacturerIdFixed = false
        profile.modelFilter = ""
        profile.modelName = ""
        profile.manufacturerName = ""


        // Profile name and model id per embedded device id
        when (equipmentDeviceId) {
            100 -> {
                profile.name = "Bike"
                profile.modelId = 1282
            }

            101 -> {
                profile.name = "Elliptical"
                profile.modelId = 1281
            }

            113 -> {
                profile.name = "Rowing"
                profile.modelId = 3089
            }

            135 -> {
                profile.name = "Dalletia Treadmill"
                profile.modelId = 2485
            }

            141 -> {
                profile.name = "Valdavio Treadmill"
                profile.modelId = 3384
            }

            142 -> {
                profile.name = name
                profile.modelId = 3403
            }

            130 -> {
                profile.name = name
                profile.modelId = 2307
            }

            131 -> {
                profile.name = name
                // This is the only case that uses characteristicId. For example, setupProfile(131,
                // 2279, name) stores model id 2279.
                profile.modelId = characteristicId
            }

            132 -> {
                profile.name = "Hammer Treadmill"
                profile.modelId = 2364
            }

            133 -> {
                profile.name = "Treadmill"
                profile.modelId = 1281
            }

            else -> {
                profile.name = "Equipment"
                profile.modelId = 1281
            }
        }
        // Set to the same value for every device id.
        profile.sensorTypeOrdinal = 4
        // The returned id links the equipment row, the saved preference and EquipmentManager to
        // this profile.
        val profileId = profileDao.insertAndGetId(profile)
        profile.id = profileId


        val equipment: EquipmentEntity = EquipmentEntity()
        // A second switch over the same ids. For an unknown id, the equipment gets the rowing name
        // and activityType 3, while the profile above got the generic name.
        when (equipmentDeviceId) {
            100 -> {
                equipment.name = "Bike"
                equipment.activityType = 1
            }

            101 -> {
                equipment.name = "Elliptical"
                equipment.activityType = 2
            }

            113 -> {
                equipment.name = "Rowing"
                equipment.activityType = 3
            }

            135 -> {
                equipment.name = "Dalletia Embedded Treadmill"
                equipment.activityType = 2
            }

            141 -> {
                equipment.name = "Valdavio Embedded Treadmill"
                equipment.activityType = 2
            }

            142 -> {
                equipment.name = name
                equipment.activityType = 2
            }

            130 -> {
                equipment.name = name
                equipment.activityType = 2
            }

            131 -> {
                equipment.name = name
                equipment.activityType = 1
            }

            132 -> {
                equipment.name = "Hammer Embedded Treadmill"
                equipment.activityType = 2
            }

            133 -> {
                equipment.name = "Treadmill"
                equipment.activityType = 2
            }

            else -> {
                equipment.name = "TFT Rowing"
                equipment.activityType = 3
            }
        }
        equipment.connectionString = "Serial port"
        // The raw device id is kept on the equipment row, for example 131 for each bike profile
        // the listener creates.
        equipment.deviceId = equipmentDeviceId
        equipment.uniqueId = ""
        equipment.profileId = profileId
        equipment.isPrimaryForProfile = true

        // Map the device id to its equipment type description.
        when (equipmentDeviceId) {
            100, 131 -> equipment.equipmentType = "TYPE_BIKE"

            101, 142 -> equipment.equipmentType = "TYPE_ELLIPTICAL"

            113 -> equipment.equipmentType = "TYPE_ROWING_MACHINE"

            130, 132, 133, 135, 141 -> equipment.equipmentType = "TYPE_TREADMILL"

            else -> equipment.equipmentType = ""
        }

        // Insert the created equipment.
        val equipmentDao = JalriliaDatabase.getInstance(context).getEquipmentDao()
        equipmentDao.insert(equipment)


        val sharedPreferences: SharedPreferences = PreferencesHelper.getPreferences(context)
        val preferenceEditor: SharedPreferences.Editor = sharedPreferences.edit()


        // apply() writes to disk asynchronously, but later reads through these preferences see the
        // new id at once.
        preferenceEditor.putLong("currentProfileId", profileId)

        preferenceEditor.apply()


        // Assigned before connectEquipment is called.
        equipmentManager.profileId = profileId


        equipmentManager.connectEquipment()


        // Cleared first so that no value from a previous device remains. isEquipmentConnected is
        // false when there is no primary equipment.
        connectionState.reset()
        connectionState.deviceName = equipmentManager.profileName
        connectionState.profileName = equipmentManager.profile?.name
        connectionState.isEquipmentConnected =
            equipmentManager.primaryEquipment?.connected ?: false


        // Changes a field of the flow's current value in place, instead of assigning a new value
        // to the flow.
        stateHandler.stateFlow.value.environmentSport =
            JalriliaSport.fromName(
                equipmentManager.getSportName()
            )
    }

    init {
        // Branches on the enum position of type, so reordering DeviceType2 changes which setup
        // runs. Ordinal 3 defers setup to the listener's onReady, and with a null context nothing
        // is set up.
        when (type.ordinal) {
            3 -> if (context != null) {
                EmbeddedEquipmentListener(context, this)
            }

            6 -> setupDefaultProfile(132)
            7 -> setupDefaultProfile(141)
            5 -> setupDefaultProfile(135)
            else -> {
                // Default case: Check for specific application names.
                var deviceId: Int = 100
                // Check if the name indicates an exercise bike.
                if (applicationName == "exerciseBike" || applicationName == "homeTrainer") deviceId =
                    100
                else if (applicationName == "treadmill") deviceId =
                    133
                else if (applicationName == "elliptical") deviceId =
                    101
                else if (applicationName == "rowingMachine") deviceId =
                    113

                setupDefaultProfile(deviceId)
            }
        }
    }
}
