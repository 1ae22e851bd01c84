package equipment.control

/**
 * One command of the console protocol: its header byte and payload, which
 * [EquipmentController.buildFrame] closes with an XOR checksum.
 */
class Frame(val opcode: Opcode, val header: Byte, val payload: ByteArray) {

    enum class Opcode {
        NULL,
        GET_FIRMWARE_VERSION,
        RESET_ALL_COUNTERS,
        SET_MOTOR_START,
        SET_MOTOR_PAUSE,
        GET_VARIABLE_RPM,
        GET_VARIABLE_SPEED,
        GET_VARIABLE_RESISTANCE,
        GET_VARIABLE_DISTANCE,
        GET_VARIABLE_PULSE,
        GET_VARIABLE_EQUIPMENT_STATUS,
        GET_VARIABLE_SLOPE
    }
}
