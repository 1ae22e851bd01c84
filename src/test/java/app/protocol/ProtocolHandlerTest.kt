package app.protocol

import app.equipment.BikeTrainer2
import app.equipment.GenericTrainer
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtocolHandlerTest {

    /** A frame as the trainer sends it: start marker, escaped header and payload, end marker, CRC. */
    private fun frame(characteristic: GattProtocol.Characteristic, payload: ByteArray): ByteArray {
        val protocol = GattProtocol.DEFAULT
        val body = protocol.characteristics[characteristic]!! +
            byteArrayOf(protocol.accessTypes[GattProtocol.AccessType.ANSWER]!!, 0, payload.size.toByte()) + payload
        return byteArrayOf(GattProtocol.startMarker.value) + GattProtocol.escape(body) +
            byteArrayOf(GattProtocol.endMarker.value, 0x11, 0x22)
    }

    @Test
    fun framesSplitAcrossReadsReachTheTrainerUnescaped() {
        val trainer = BikeTrainer2("00:11:22:33:44:55")
        // 0x0102: the low byte is the start marker, so it travels escaped.
        val bytes = byteArrayOf(0x55) + frame(GattProtocol.Characteristic.RPM, byteArrayOf(0, 90)) +
            frame(GattProtocol.Characteristic.POWER_CURRENT, byteArrayOf(0x01, GattProtocol.startMarker.value))

        trainer.write(bytes.copyOfRange(0, 9))
        trainer.write(bytes.copyOfRange(9, bytes.size))

        assertEquals(90, trainer.cadence)
        assertEquals(0x0102, trainer.power)
    }

    @Test
    fun raisingTheBrakeFromBelowTheMinimumStepsOneLevelAboveIt() {
        val trainer = BikeTrainer2("00:11:22:33:44:55")
        // The trainer reports brake levels 3 to 10.
        trainer.write(frame(GattProtocol.Characteristic.BRAKE_LEVEL_MIN, byteArrayOf(0, 3)) +
            frame(GattProtocol.Characteristic.BRAKE_LEVEL_MAX, byteArrayOf(0, 10)))
        // At the steepest slope (level 10) the rider lowers the brake as far as it goes (to 3),
        trainer.setFeatureValue(EquipmentFeature.FEATURE_SLOPE, 20f)
        repeat(8) { trainer.decreaseBrake() }
        assertEquals(3f, trainer.brakeLevelTarget, 0f)
        // then the road drops to the flattest slope (level 3, held at the minimum) and the rider raises the brake once.
        trainer.setFeatureValue(EquipmentFeature.FEATURE_SLOPE, -10f)
        trainer.increaseBrake()

        assertEquals(4f, trainer.brakeLevelTarget, 0f)
    }

    @Test
    fun aBrakeStepReachesTheLevelWrittenOnTheNextSlope() {
        val trainer = GenericTrainer("00:11:22:33:44:55")
        // Brake levels 1 to 5: the flat road gives level 2, and the rider raises the brake once.
        trainer.setFeatureValue(EquipmentFeature.FEATURE_SLOPE, 0f)
        trainer.increaseBrake()
        // The training hands the same slope again on its next tick.
        trainer.setFeatureValue(EquipmentFeature.FEATURE_SLOPE, 0f)

        assertEquals(3f, trainer.lastBrakeLevel, 0f)
    }
}
