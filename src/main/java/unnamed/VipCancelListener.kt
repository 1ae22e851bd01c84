package unnamed

import android.content.Context
import android.view.View
import com.jalrilia.trainingapps.helper.fragment.BrowseSoloFragment

/** The VIP prompt's cancel button: closes the prompt, and no training starts. */
class VipCancelListener(private val context: Context, private val owner: BrowseSoloFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        VipSettings.setState(false)
        owner.dialog?.dismiss()
    }
}
