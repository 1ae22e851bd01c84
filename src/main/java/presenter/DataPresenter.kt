package presenter

import com.jalrilia.equipment.Equipment2
import equipment.EquipmentManager
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Feeds a connection screen: listens to the primary equipment and the additional sensors that the
 * [EquipmentManager] holds, hands each reading on to the [listener] as text and reports the primary
 * equipment's [ConnectionStatus].
 */
class DataPresenter(private val listener: EquipmentDataListener) : Equipment2.Listener {

    enum class ConnectionStatus { NOT_CONNECTED, CONNECTING, CONNECTED }

    private val manager: EquipmentManager get() = EquipmentManager.getInstance()
    private val watched = mutableListOf<Equipment2>()

    /** Listens to the equipment that the manager holds now and reports its status and readings. */
    fun start() {
        stop()
        val primary = manager.primaryEquipment
        listOfNotNull(primary, manager.secondaryEquipment, manager.cadenceEquipment, manager.tertiaryEquipment)
            .forEach {
                it.listeners.add(this)
                watched.add(it)
            }
        listener.setDeviceName(primary?.name)
        report(
            when {
                primary == null -> ConnectionStatus.NOT_CONNECTED
                primary.isConnected -> ConnectionStatus.CONNECTED
                else -> ConnectionStatus.CONNECTING
            }
        )
        watched.filter { it.isConnected }.forEach { onDataChanged(it) }
    }

    /** Connects the primary equipment again (the profile's, when there is none yet) and listens anew. */
    fun restart() {
        stop()
        if (manager.primaryEquipment == null) manager.connectEquipment() else manager.restartPrimary()
        start()
    }

    fun stop() {
        watched.forEach { it.listeners.remove(this) }
        watched.clear()
    }

    override fun onConnected(equipment: Equipment2) {
        if (equipment === manager.primaryEquipment) report(ConnectionStatus.CONNECTED)
    }

    override fun onDisconnected(equipment: Equipment2) {
        if (equipment === manager.primaryEquipment) report(ConnectionStatus.NOT_CONNECTED)
    }

    private fun report(status: ConnectionStatus) {
        EquipmentDataListener.SharedVariables.primaryStatus = status
        listener.onPrimaryStatusChanged(status)
    }

    override fun onDataChanged(equipment: Equipment2) {
        if (equipment === manager.primaryEquipment) {
            // A rower's cadence is its stroke rate.
            if (equipment.type == Equipment2.EquipmentType.TYPE_ROWING_MACHINE) listener.setViewSpm()
            listener.setSpeed(String.format(Locale.US, "%.1f", equipment.speed))
            listener.setCadence(equipment.cadence.toString())
            listener.setPower(equipment.power.roundToInt().toString())
            listener.setHeartRate(equipment.heartRate.toString())
            return
        }
        // An additional sensor gives what the primary equipment lacks.
        if (equipment.heartRate > 0) {
            listener.setHeartRateAsAdditional()
            listener.setAdditionalHeartRate(equipment.heartRate.toString())
        }
        if (equipment.cadence > 0) {
            listener.setCadenceAsAdditional()
            listener.setAdditionalCadence(equipment.cadence.toString())
        }
        if (equipment.power > 0) {
            listener.setPowerAsAdditional()
            listener.setAdditionalPower(equipment.power.roundToInt().toString())
        }
    }
}
