/*
 * Click listener that resets the equipment manager, saves it, and then hides the button with GONE;
 * the clicked view is not used.
 */
package app.play.callbacks

import android.view.View
import android.widget.Button
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder

class DismissClickListener(val manager: PlayActivityHolder, val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        val equipmentManager = manager.equipmentManager
        equipmentManager.reset()
        equipmentManager.save()
        button.visibility = View.GONE
    }
}
