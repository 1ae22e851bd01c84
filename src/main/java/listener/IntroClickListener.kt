package listener

import android.view.View
import androidx.fragment.app.Fragment

/** The confirm button of an intro screen: the intro has been read, so it leaves the back stack. */
class IntroClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.parentFragmentManager.popBackStack()
    }
}
