package unnamed

import android.view.View
import android.widget.CheckBox
import com.jalrilia.trainingapps.helper.R

/**
 * The filter dialog's two video kinds: the dialog keeps one of them at most (its positive button
 * reads the outdoor box first), so checking one unchecks the other.
 */
object FilterClickListeners {

    val outdoors = View.OnClickListener { box -> uncheckOther(box, R.id.filterDialogCoachingButton) }

    val coaching = View.OnClickListener { box -> uncheckOther(box, R.id.filterDialogOutdoorsButton) }

    private fun uncheckOther(box: View, other: Int) {
        if ((box as CheckBox).isChecked) {
            box.rootView.findViewById<CheckBox>(other)?.isChecked = false
        }
    }
}
