package unnamed

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

/** The add-display dialog's scan button: the remote display screen opens the QR code scanner. */
class OpenSettingsListener(private val customView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        RemoteDisplayManager.listener?.onAddDevice()
    }
}
