package unnamed

import androidx.lifecycle.Observer
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R

/** Offers the subscription item of the app bar while the user has no subscription. */
class SubscriptionConsumer(private val activity: BottomNavigationActivity) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        activity.menu?.findItem(R.id.toolbarSubscription)?.isVisible =
            !value && ApplicationParams.getInstance().canShowSubscription()
    }
}
