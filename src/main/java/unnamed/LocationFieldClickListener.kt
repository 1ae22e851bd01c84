package unnamed

import android.view.View
import com.jalrilia.trainingapps.helper.fragment.SearchFragment

/** The place field: a tap opens the place search. */
class LocationFieldClickListener(private val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.launchPlaceAutocomplete()
}
