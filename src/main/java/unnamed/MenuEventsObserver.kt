package unnamed

import androidx.lifecycle.Observer
import com.jalrilia.trainingapps.helper.fragment.ProfileFragment

/** Updates the profile screen's subscription menu item on each [SubscriptionViewModel.menuEvents] event. */
class MenuEventsObserver(private val fragment: ProfileFragment) : Observer<Unit> {

    override fun onChanged(value: Unit) {
        fragment.showSubscriptionMenuItem()
    }
}
