package equipment

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.dalletia.DalletiaBikeEquipment
import app.data.db.EquipmentDao
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType
import com.jalrilia.training.JalriliaSport
import org.json.JSONArray
import preferences.PreferencesHelper

/**
 * The equipment of the current profile: the profile id kept in the preferences
 * ("currentProfileId"), its stored equipment (the primary one and the additional sensors), the
 * driver of the primary equipment, and the training targets sent to it.
 */
@SuppressLint("StaticFieldLeak")
class EquipmentManager private constructor() {

    lateinit var context: Context
    var helper: Any? = null

    var profileId: Long = -1
    private var currentProfile: JalriliaProfile? = null
    private var entries: List<EquipmentEntity> = emptyList()

    /** The entry of the primary equipment of the profile. */
    private var primaryEntry: EquipmentEntity? = null

    /** The additional sensors' entries, in the order they were stored. */
    var firstEntry: EquipmentEntity? = null
    var secondEntry: EquipmentEntity? = null
    var thirdEntry: EquipmentEntity? = null
    var fourthEntry: EquipmentEntity? = null

    var primaryEquipment: Equipment2? = null
    var secondaryEquipment: Equipment2? = null
    var tertiaryEquipment: Equipment2? = null

    /** The target power of the training and the rider's manual offset on it, in watts. */
    var targetPower = 0f
        @JvmName("targetPowerValue") get
        private set
    var resistance = 0
        @JvmName("resistanceValue") get
    private var manualMode = false

    val equipment: Equipment2? get() = primaryEquipment
    val connectedEquipment: Equipment2? get() = primaryEquipment?.takeIf { it.isConnected }
    val entryDao: EquipmentDao get() = JalriliaDatabase.getInstance(context).getEquipmentDao()

    val profile: JalriliaProfile? @JvmName("profileValue") get() = currentProfile
    val profileName: String? @JvmName("profileNameValue") get() = getProfileName()
    val equipmentName: String? @JvmName("equipmentNameValue") get() = getEquipmentName()
    val equipmentType: EquipmentType @JvmName("equipmentTypeValue") get() = getEquipmentType()
    val deviceCount: Int @JvmName("deviceCountValue") get() = getDeviceCount()
    val isSpeedControlled: Boolean get() = getEquipmentType() == EquipmentType.TYPE_TREADMILL
    val isFixedTrainer: Boolean @JvmName("fixedTrainerValue") get() = isFixedTrainer()

    /** Reads the current profile id; the equipment is connected by [connectEquipment]. */
    fun init(context: Context) {
        this.context = context.applicationContext
        profileId = PreferencesHelper.getPreferences(this.context).getLong(PROFILE_KEY, -1)
    }

    fun initialize(context: Context) = init(context)

    fun getProfile(): JalriliaProfile? = currentProfile

    fun getProfileName(): String? = currentProfile?.name

    fun getEquipmentName(): String? = primaryEntry?.name

    fun findCurrentEntry(): EquipmentEntity? = primaryEntry

    fun getEntries(): List<EquipmentEntity> = entries

    fun getDeviceCount(): Int = entries.size

    fun getTargetPower(): Float = targetPower

    fun getResistance(): Int = resistance

    fun getEquipmentType(): EquipmentType =
        primaryEquipment?.type
            ?: EquipmentType.entries.firstOrNull { it.name == primaryEntry?.equipmentType }
            ?: EquipmentType.TYPE_NONE

    /** The sport of the primary equipment's type, e.g. a treadmill gives running. */
    fun getSportName(): String {
        val type = getEquipmentType()
        return (JalriliaSport.entries.firstOrNull { it != JalriliaSport.ALL && type in it.equipmentTypes }
            ?: JalriliaSport.ALL).value
    }

    fun isFixedTrainer(): Boolean = getEquipmentType() == EquipmentType.TYPE_HOME_TRAINER

    fun canControlSlope(): Boolean = primaryEquipment?.mode == Equipment2.EquipmentMode.INTERACTIVE

    fun isManualMode(): Boolean = manualMode

    fun enableManualMode() {
        manualMode = true
    }

    fun getFeaturesJson(): String = JSONArray(primaryEquipment?.features?.map { it.name } ?: emptyList<String>()).toString()

    /**
     * Loads the current profile and its equipment, and connects the primary equipment when a
     * driver is known for it.
     */
    fun connectEquipment() {
        if (profileId < 0) return
        val database = JalriliaDatabase.getInstance(context)
        currentProfile = database.getJalriliaProfileDao().getById(profileId)
        entries = database.getEquipmentDao().findByProfileId(profileId).filterIsInstance<EquipmentEntity>()
        primaryEntry = entries.firstOrNull { it.isPrimaryForProfile }
        val sensors = entries.filter { it !== primaryEntry }
        firstEntry = sensors.getOrNull(0)
        secondEntry = sensors.getOrNull(1)
        thirdEntry = sensors.getOrNull(2)
        fourthEntry = sensors.getOrNull(3)
        primaryEquipment = primaryEntry?.let { createEquipment(it) }
        primaryEquipment?.connect()
    }

    fun disconnectAll() {
        listOfNotNull(primaryEquipment, secondaryEquipment, tertiaryEquipment).forEach {
            it.disconnect()
            it.release()
        }
        primaryEquipment = null
        secondaryEquipment = null
        tertiaryEquipment = null
    }

    fun switchProfile(preferences: SharedPreferences, id: Long) {
        disconnectAll()
        preferences.edit().putLong(PROFILE_KEY, id).apply()
        profileId = id
        connectEquipment()
    }

    fun clearCurrentProfile() {
        disconnectAll()
        PreferencesHelper.getPreferences(context).edit().remove(PROFILE_KEY).apply()
        profileId = -1
        currentProfile = null
        entries = emptyList()
        primaryEntry = null
        firstEntry = null
        secondEntry = null
        thirdEntry = null
        fourthEntry = null
    }

    fun startPrimary() {
        primaryEquipment?.connect()
    }

    /** Connects the primary equipment again, with the same driver. */
    fun restartPrimary() {
        primaryEquipment?.disconnect()
        primaryEquipment?.connect()
    }

    /** Reads the profile again and connects a new driver. */
    fun reloadPrimary() {
        disconnectAll()
        connectEquipment()
    }

    fun setTargetSlope(slope: Float) {
        primaryEquipment?.setFeatureValue(EquipmentFeature.FEATURE_SLOPE, slope)
    }

    fun setTargetPower(power: Float) {
        targetPower = power
        primaryEquipment?.setFeatureValue(EquipmentFeature.FEATURE_POWER, targetPower + resistance)
    }

    fun increaseResistance() {
        resistance += 1
        setTargetPower(targetPower)
    }

    fun decreaseResistance() {
        resistance -= 1
        setTargetPower(targetPower)
    }

    /** The video jumps: the equipment's session pauses until the jump ends. */
    fun onTeleportStarted() {
        primaryEquipment?.pauseSession()
    }

    fun onTeleportEnded() {
        primaryEquipment?.resumeSession()
    }

    /**
     * The driver of stored equipment. Only the embedded consoles' device ids are given in the
     * code; the other equipment of the catalogue has no driver here.
     */
    private fun createEquipment(entry: EquipmentEntity): Equipment2? = when (entry.deviceId) {
        135 -> DalletiaBikeEquipment(context)
        else -> null
    }?.also { equipment ->
        equipment.name = entry.name
        equipment.address = entry.connectionString
        EquipmentType.entries.firstOrNull { it.name == entry.equipmentType }?.let { equipment.type = it }
    }

    companion object {
        private const val PROFILE_KEY = "currentProfileId"
        private val uniqueInstance = EquipmentManager()

        @JvmStatic
        fun getInstance(): EquipmentManager = uniqueInstance

        @JvmStatic
        fun getUniqueInstance(): EquipmentManager = uniqueInstance

        fun instance(): EquipmentManager = uniqueInstance

        val instance: EquipmentManager @JvmName("instanceValue") get() = uniqueInstance
    }
}
