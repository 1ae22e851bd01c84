package unnamed

import android.view.View
import android.widget.EditText
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.SearchFragment

/** Clears the place of the video search: no place, no radius, then the search runs again. */
class ClearLocationClickListener(private val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.locationType = ""
        fragment.locationValue = ""
        fragment.locationHint = ""
        fragment.viewModel.locationType.value = null
        fragment.viewModel.locationValue.value = null
        fragment.viewModel.locationName.value = null
        fragment.viewModel.radiusEnabled.value = false
        fragment.rootView?.findViewById<EditText>(R.id.searchInputTextLocation)?.hint = ""
        fragment.search()
    }
}
