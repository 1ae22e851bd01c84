// Stand-in for the embedded treadmill console SDK's connection callback (callback.DisconnectCallback):
// see stubs/lib/service/TcpClientService.kt.
package callback

interface DisconnectCallback {
    fun onDeviceConnected()
    fun onDeviceDisconnected()
}
