package app.play.listeners

/**
 * What the Bluetooth LE listener reads: the sensor ids asked for and the addresses already found.
 */
interface DiscoveryState {
    val sensorIds: IntArray
    val foundAddresses: ArrayList<String>
}
