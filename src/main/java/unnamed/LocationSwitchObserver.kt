package unnamed

import androidx.lifecycle.Observer
import com.jalrilia.trainingapps.helper.fragment.SearchFragment

/** A city has a radius around it, a country or region none: the radius views follow. */
class LocationSwitchObserver(private val fragment: SearchFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value && fragment.viewModel.isVideoSearch.value != false) fragment.showRadiusViews() else fragment.hideRadiusViews()
    }
}
