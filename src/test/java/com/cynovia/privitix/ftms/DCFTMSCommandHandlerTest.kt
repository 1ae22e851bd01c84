/*
 * Checks that calling initSupportedMachineFeature twice with the same characteristic, as a
 * repeated service discovery does, still leaves a handler that parses the speed-range read and
 * turns on target speed support.
 */
package com.cynovia.privitix.ftms

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import ble.central.BlePeripheral
import ble.central.GattWriter
import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCTreadmill
import com.cynovia.privitix.ftms.core.DCFitnessSupportedMachineTargetControlFlag
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DCFTMSCommandHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aSecondServiceDiscoveryKeepsTheSupportedFeaturesHandler() {
        val handler = DCFTMSCommandHandler(DCTreadmill("TM", "AA:BB:CC:DD:EE:0A"))
        // The peripheral has no device; it is only passed through to the handler.
        val peripheral = BlePeripheral(context, null, GattWriter(context))
        val speedRange = BluetoothGattCharacteristic(DCEquipment.FTMS_SUPPORTED_SPEED_RANGE_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)

        // As DCEquipment.peripheralDidDiscoverServices does on each discovery.
        handler.initSupportedMachineFeature(listOf(speedRange), peripheral)
        handler.initSupportedMachineFeature(listOf(speedRange), peripheral)

        // 1.00 to 20.00 km/h by 0.10.
        speedRange.setValue(byteArrayOf(100, 0, 0xd0.toByte(), 0x07, 10, 0))
        // Status 0 is the GATT success status.
        handler.processFTMSReadDataResponse(peripheral, speedRange, 0)
        assertTrue(handler.supportControl(DCFitnessSupportedMachineTargetControlFlag.TARGET_SPEED_SUPPORTED))
    }
}
