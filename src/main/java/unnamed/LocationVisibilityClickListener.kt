package unnamed

import android.view.View
import android.widget.EditText
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.SearchFragment

/** The place button: shows the place field, or hides it when it shows. */
class LocationVisibilityClickListener(private val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val field = fragment.rootView?.findViewById<EditText>(R.id.searchInputTextLocation) ?: return
        if (field.visibility == View.VISIBLE) fragment.hideLocationViews() else fragment.showLocationViews()
    }
}
