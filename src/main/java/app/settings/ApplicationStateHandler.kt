/*
 * Holds the application's ApplicationState in a MutableStateFlow and changes it through copy-based
 * updates, so each setter replaces one field and leaves the others as they were. Screens observe
 * stateFlow, while callers feed intents, deep links, user, profile, subscription, settings and
 * playlist data through the setters. addCheckpoint also collects startup checkpoint results and,
 * once loading progress equals 1, records each failed checkpoint's error with
 * ApplicationMonitoring.
 */
package app.settings

import timber.log.Timber
import android.content.Intent
import android.net.Uri
import app.AdvertisementAnalyticsEvent
import app.core.ApplicationMonitoring
import app.devicedata.UiMessage
import app.profile.ProfileData
import app.state.ApplicationState
import app.subscription.InAppProductMapper
import app.subscription.SubscriptionContainer
import com.jalrilia.Resource
import com.jalrilia.api.helper.model.me.DeviceSettings
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ApplicationStateHandler(
    private val applicationMonitoring: ApplicationMonitoring,
) {
    /**
     * Public and mutable, so code outside this class can also set it; stateFlow is the read-only
     * view of the same flow.
     */
    val state = MutableStateFlow(ApplicationState())

    val stateFlow = state.asStateFlow()

    /** The monitoring that records the errors the screens report. */
    val errorTracker: ApplicationMonitoring get() = applicationMonitoring

    /**
     * The intent's data string becomes the OAuth2 callback token; a null intent or one without
     * data sets the token to null.
     */
    fun updateIntent(intent: Intent?) {
        state.update { state ->
            state.copy(
                oauth2CallbackToken = intent?.dataString
            )
        }
    }

    /**
     * Only the pending deep link is cleared; every other field keeps its value.
     */
    fun resetState() {
        state.update { state ->
            state.copy(
                deeplink = null
            )
        }
    }

    fun updateSubscription(context: SubscriptionContainer?) {
        state.update { state ->
            Timber.tag("ApplicationStateHandler")
            Timber.d("[UserContext]: Subscription: $context")
            // this.state names the field because the lambda parameter shadows it; copying
            // userContext keeps its other fields and replaces only subscription.
            state.copy(
                userContext = this.state.value.userContext.copy(
                    subscription = context
                )
            )
        }
    }

    fun updateSubscriptionContext(context: InAppProductMapper) {
        state.update { state ->
            Timber.tag("ApplicationStateHandler")
            Timber.d("[UserContext]: SubscriptionContext: $context")
            state.copy(
                subscriptionContext = context
            )
        }
    }

    fun setSubscriptionInProgress(inProgress: Boolean) {
        state.update { state ->
            Timber.tag("ApplicationStateHandler")
            Timber.d("[UserContext]: Subscription in progress: $inProgress")
            state.copy(
                subscriptionInProgress = inProgress
            )
        }
    }

    fun updateUser(user: UserObject?) {
        state.update { state ->
            Timber.tag("ApplicationStateHandler")
            Timber.d("[UserContext]: User Connected: $user")
            // Same nested copy as in updateSubscription, replacing only apiLoadedUser inside
            // userContext.
            state.copy(
                userContext = this.state.value.userContext.copy(
                    apiLoadedUser = user
                )
            )
        }
    }

    fun updateProfile(userProfile: ProfileData?) {
        state.update { state ->
            Timber.tag("ApplicationStateHandler")
            Timber.d("[UserContext]: Profile: $userProfile")
            // Same nested copy again, replacing only userProfile.
            state.copy(
                userContext = this.state.value.userContext.copy(
                    userProfile = userProfile
                )
            )
        }
    }

    /**
     * A null message clears the pending snackbar data.
     */
    fun setPendingRequest(data: UiMessage?) {
        state.update { state ->
            state.copy(
                snackBarData = data
            )
        }
    }

    /**
     * Only the URI is stored as the deep link; the action is logged and then discarded, and
     * resetState clears the link again.
     */
    fun onIntentReceived(data: Uri?, action: String?) {
        state.update { state ->
            Timber.tag("[Intent]")
            Timber.i("Action reçues %s", action)
            Timber.tag("[Intent]")
            Timber.i("Données recues$data")
            state.copy(
                deeplink = data
            )
        }
    }

    fun updateDeviceSettings(applicationSettings: DeviceSettings) {
        state.update { state ->
            Timber.tag("ApplicationStateHandler")
            Timber.d("[ApplicationSettings]: $applicationSettings")
            state.copy(
                applicationSettings = applicationSettings
            )
        }
    }

    /**
     * The log line reads state.value before this update lands, so it shows progress without the
     * new checkpoint.
     */
    fun addCheckpoint(checkpoint: AdvertisementAnalyticsEvent, resource: Resource<out Any>) {
        state.update { appState ->
            Timber.tag("ApplicationStateHandler")
            Timber.i("[Checkpoints]: (${state.value.loadingProgress * 100}%) Missing: ${state.value.completedCheckpoints}")
            val checkpoints: MutableMap<AdvertisementAnalyticsEvent, Resource<Any>> = state.value.checkpoints.toMutableMap()
            // put replaces any earlier resource for the same checkpoint, so repeating a checkpoint
            // updates its result instead of adding a second entry.
            checkpoints.put(checkpoint, resource)
            appState.copy(
                checkpoints = checkpoints,
            )
        }

        // once every checkpoint is done, report the failed ones
        if (state.value.loadingProgress == 1f && !state.value.errorResults().isEmpty()) {
            for (error in state.value.errorResults()) {
                Timber.e("[Error]: ${error.value}")
                // Each error value is cast to Throwable before recording; the check runs on every
                // call, so calls made while progress stays at 1 record the errors again.
                applicationMonitoring.recordException((error.value as Throwable))
            }
        }
    }

    /**
     * A non-null playlist is wrapped in a new PlaylistState, while null clears
     * displayUnlockEquipment.
     */
    fun updatePlaylist(data: PlaylistObject?) {
        state.update { state ->
            Timber.tag("ApplicationStateHandler")
            Timber.d("[displayUnlockEquipment]: $data")
            state.copy(
                displayUnlockEquipment = data?.let { PlaylistState(it) }
            )
        }
    }
}
