package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the older search screen keeps across its views: the place a video search is near (its
 * kind, value and name), the radius in metres, whether the radius applies, and whether videos are
 * searched.
 */
class SearchViewModel : ViewModel() {
    val locationType = MutableLiveData<String>()
    val locationValue = MutableLiveData<String>()
    val locationName = MutableLiveData<String>()
    val radius = MutableLiveData<Int>()
    val radiusEnabled = MutableLiveData(false)
    val isVideoSearch = MutableLiveData(true)
}
