package trainingviews

import android.view.View
import android.widget.Toast
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

/** Type 1: the play screen's presentation help button, which tells how the presentation button works. */
class PresentationUsageClickListener(private val fragment: PlayFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.context ?: return
        if (type == 1) Toast.makeText(context, R.string.presentation_usage, Toast.LENGTH_LONG).show()
    }
}
