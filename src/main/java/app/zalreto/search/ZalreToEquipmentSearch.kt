/*
 * Discovers ANT+ equipment through MultiDeviceSearch as a BluetoothDiscoverer. cancelScan tells
 * the listener the connection is lost and clears foundAddresses. It then builds a device-type mask
 * from techType and creates a new MultiDeviceSearch that reports to the shared searchCallbacks.
 * performScan reports the ZALRETO transport to the listener and closes the current search.
 * AntSearchCallbacks calls performScan when a search stops with SUCCESS or CHANNEL_NOT_AVAILABLE.
 * availableEquipment always returns an empty list.
 */
package app.zalreto.search

import android.util.Log
import android.widget.Toast
import app.fennetro.ZalreToEquipment.SensorType
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import android.content.Context as EquipmentContext
import app.permissions.Equipment2 as AvailableEquipment
import java.util.EnumSet

class ZalreToEquipmentSearch(
    context: EquipmentContext,
    equipmentDiscoveryListener: BluetoothDiscoverer.EquipmentDiscoveryListener,
    equipmentTechnoType: Equipment2.TechnoType
) : BluetoothDiscoverer(context, equipmentDiscoveryListener) {

    /**
     * Null until cancelScan first constructs a search. If construction throws SecurityException,
     * the field keeps its earlier value.
     */
    var search: MultiDeviceSearch? = null
    val techType = equipmentTechnoType
    val accessListener = AntRssiCallback()
    /**
     * Receives this instance so the callbacks can add to foundAddresses and call performScan.
     */
    val searchCallbacks: AntSearchCallbacks =
        AntSearchCallbacks(this, equipmentDiscoveryListener)



    override val availableEquipment: List<AvailableEquipment>
        get() = emptyList()

    override fun cancelScan() {
        val appContext = this.context
        listener.onConnectionLost()
        foundAddresses.clear()
        // Starts empty, and every branch of the when below adds at least one type.
        val deviceTypesMask = EnumSet.noneOf(DeviceType::class.java)

        when (techType) {
            Equipment2.TechnoType.ZALRETO_BIKE_POWER -> {
                deviceTypesMask.add(SensorType.BIKE_POWER.deviceType)
            }
            Equipment2.TechnoType.ZALRETO_SPEED_CADENCE -> {
                deviceTypesMask.add(SensorType.BIKE_SPEED_CADENCE.deviceType)
            }
            // Both the cadence and speed cases also include the combined speed-cadence type, so a
            // combined sensor turns up in either search.
            Equipment2.TechnoType.ZALRETO_CADENCE -> {
                deviceTypesMask.add(SensorType.BIKE_CADENCE.deviceType)
                deviceTypesMask.add(SensorType.BIKE_SPEED_CADENCE.deviceType)
            }
            Equipment2.TechnoType.ZALRETO_SPEED -> {
                deviceTypesMask.add(SensorType.BIKE_SPEED.deviceType)
                deviceTypesMask.add(SensorType.BIKE_SPEED_CADENCE.deviceType)
            }
            Equipment2.TechnoType.ZALRETO_BIKE_FEC -> {
                deviceTypesMask.add(SensorType.FEC_BIKE.deviceType)
            }
            Equipment2.TechnoType.ZALRETO_HEARTRATE -> {
                deviceTypesMask.add(SensorType.HEART_RATE_SENSOR.deviceType)
            }
            else -> {
                // Any other techType searches for every SensorType.
                SensorType.values().forEach {
                    deviceTypesMask.add(it.deviceType)
                }
            }

        }


        // Results from this search arrive through searchCallbacks, and access results through
        // accessListener.
        try {
            search = MultiDeviceSearch(appContext, deviceTypesMask, searchCallbacks, accessListener)
        } catch (e: SecurityException) {
            // The exception is logged and shown as a toast but not rethrown, so cancelScan returns
            // normally.
            Log.e("KEVATEL", e.message!!)
            Toast.makeText(
                appContext,
                "Error ANT+ security, please contact our support",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    override fun performScan() {
        listener.onProtocolDetected(Equipment2.ConnectionTransport.ZALRETO)

        // Does nothing when no search has been created yet.
        search?.close()

    }

    companion object {
        const val VERSION = 0
    }
}
