package unnamed

import androidx.lifecycle.Observer
import com.jalrilia.trainingapps.helper.fragment.ProfileFragment

/** Reloads the profile screen's profile on each [SubscriptionViewModel.profileEvents] event. */
class ProfileEventsObserver(private val fragment: ProfileFragment) : Observer<Unit> {

    override fun onChanged(value: Unit) {
        fragment.loadProfile()
    }
}
