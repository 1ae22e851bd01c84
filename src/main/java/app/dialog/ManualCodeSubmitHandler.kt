/*
 * Passes every text-field edit to onQrCodeChanged unchanged, including empty strings.
 */
package app.dialog

import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel

internal class ManualCodeSubmitHandler(
    private val model: RemoteDeviceAddViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        model.onQrCodeChanged(it)
    }
}
