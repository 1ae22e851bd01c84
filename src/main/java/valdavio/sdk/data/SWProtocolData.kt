package valdavio.sdk.data

import event.Event

import androidx.annotation.Keep

import valdavio.sdk.common.SWDeviceData

@Keep
class SWProtocolData {

    // Always reads as null; assigned values are ignored.
    var event: Event?
        get() = null
        set(value) {}

    /**
     * Null until assigned; readers must handle a missing value.
     */
    var deviceData: SWDeviceData? = null
}
