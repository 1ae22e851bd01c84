/*
 * Handles the VIP prompt's try button: it records the answer in VipSettings, closes the dialog and
 * navigates to the training activity in free-ride mode.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.core.TrainingMode
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.BrowseSoloFragment

/** The VIP prompt's try button: closes the prompt and starts the free ride. */
class VipTryListener(private val context: Context, private val owner: BrowseSoloFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Stores true, so VipSettings.state() no longer returns null during this run.
        VipSettings.setState(true)
        owner.dialog?.dismiss()
        owner.findNavController().navigate(
            R.id.action_browse_dest_to_trainingActivity2,
            Bundle().apply { putSerializable("training_mode", TrainingMode.FREE_RIDE) }
        )
    }
}
