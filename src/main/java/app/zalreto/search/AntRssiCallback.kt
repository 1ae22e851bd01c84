package app.zalreto.search

import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch

/**
 * The signal-strength callback of an ANT+ search: the found devices are listed without their
 * signal strength, so the updates are not kept.
 */
class AntRssiCallback : MultiDeviceSearch.RssiCallback {
    override fun onRssiUpdate(resultId: Int, rssi: Int) {
    }
}
