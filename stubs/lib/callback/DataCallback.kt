// Stand-in for the embedded treadmill console SDK's data callback (callback.DataCallback; no registry
// serves that SDK): see stubs/lib/service/TcpClientService.kt.
package callback

import valdavio.sdk.common.SWDeviceData

interface DataCallback {
    fun onDataUpdate(swDeviceData: SWDeviceData?)
}
