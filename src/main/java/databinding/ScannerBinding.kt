package databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** ViewBinding for the QR code scanner screen (scanner.xml): its autofocus and flash toggles. */
class ScannerBinding(
    val rootView: RelativeLayout,
    val autoFocusOffButton: ImageView,
    val autoFocusOnButton: ImageView,
    val flashOffButton: ImageView,
    val flashOnButton: ImageView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
