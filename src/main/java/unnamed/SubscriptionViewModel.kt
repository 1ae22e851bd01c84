package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The subscription state of the older screens, shared by the main activity and its fragments (one
 * instance per activity). Every value starts false and follows [UserManager] on each
 * [refreshSubscription]; what is unknown counts as not subscribed.
 */
class SubscriptionViewModel : ViewModel() {

    val hasSubscription = MutableLiveData(false)

    /** The same state under the names the fragments use. */
    val subscribed: MutableLiveData<Boolean> get() = hasSubscription
    val isSubscribed: MutableLiveData<Boolean> get() = hasSubscription
    val subscriptionActive: MutableLiveData<Boolean> get() = hasSubscription

    val trial = MutableLiveData(false)

    /** No source tells of beta testers: nobody is one. */
    val isBetaTester = MutableLiveData(false)

    val purchaseCompleted = MutableLiveData(false)

    val subscriptionPending = MutableLiveData(false)

    /** Whether the user is subscribed, published after each refresh. */
    val subscriptionState = MutableLiveData<Boolean>()

    /** Tells the profile screen to load its profile again, after each refresh. */
    val profileEvents = MutableLiveData<Unit>()

    /** Tells the screens to update their subscription menu item, after each refresh. */
    val menuEvents = MutableLiveData<Unit>()

    fun refreshSubscription() {
        viewModelScope.launch {
            UserManager.refreshSubscription()
            val active = UserManager.isPremium() == true
            hasSubscription.value = active
            trial.value = UserManager.isTrialActive() == true
            subscriptionState.value = active
            menuEvents.value = Unit
            profileEvents.value = Unit
        }
    }
}
