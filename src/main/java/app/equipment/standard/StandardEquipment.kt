package app.equipment.standard

import java.util.UUID

/**
 * The equipment family that the compatibility check (DeviceChecker) knows by its GATT service.
 * The vendor's service UUID is not in the code: it stays blank, as the other vendor UUIDs do
 * (README).
 */
object StandardEquipment {
    val serviceUuid: UUID = UUID.fromString("")
}
