package ftms

/** A Bluetooth FTMS treadmill; [beltSpeed] is the belt's last reported speed (km/h). */
interface EquipmentBLEFTMSTreadmill {
    val beltSpeed: Float
}
