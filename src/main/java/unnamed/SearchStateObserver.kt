package unnamed

import androidx.lifecycle.Observer
import com.jalrilia.trainingapps.helper.fragment.SearchFragment

/** Only a video search has a place: its field shows for videos and hides for the other searches. */
class SearchStateObserver(private val fragment: SearchFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) fragment.showLocationViews() else fragment.hideLocationViews()
        if (!value || fragment.viewModel.radiusEnabled.value != true) fragment.hideRadiusViews()
    }
}
