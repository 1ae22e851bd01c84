package app.play.listeners

/**
 * What the classic Bluetooth receiver and the ANT+ search callbacks report to: the addresses and
 * ANT+ device numbers already found in this pass, and the end of each search.
 */
interface SearchController {
    val foundAddresses: ArrayList<String>
    val foundDeviceNumbers: ArrayList<Int>

    /** Classic Bluetooth discovery has finished. */
    fun onDiscoveryFinished()

    /** The ANT+ search can't go on (no plugin, no adapter): it is closed. */
    fun finishSearch()
}
