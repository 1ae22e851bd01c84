package app.state

import android.net.Uri
import app.AdvertisementAnalyticsEvent
import app.EventSchedule
import app.ErrorType
import app.devicedata.UiMessage
import app.subscription.InAppProductMapper
import com.jalrilia.InitializationException
import com.jalrilia.Resource
import com.jalrilia.advertisement.Advertisement
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaSport

/**
 * An object representing the application's state at a certain point in time.
 */
data class ApplicationState(
    val isNetworkConnected: Boolean = true,
    val applicationSettings: EventSchedule? = null,
    val checkpoints: Map<AdvertisementAnalyticsEvent, Resource<Any>> = mapOf(
        AdvertisementAnalyticsEvent.MIGRATE to Resource.Idle,
        AdvertisementAnalyticsEvent.CHECK_APPLICATION_VERSION to Resource.Idle,
        AdvertisementAnalyticsEvent.RETRIEVE_USER to Resource.Idle,
        AdvertisementAnalyticsEvent.RETRIEVE_PROFILE to Resource.Idle,
        AdvertisementAnalyticsEvent.RETRIEVE_PARAMETERS to Resource.Idle,
        AdvertisementAnalyticsEvent.RETRIEVE_SUBSCRIPTION to Resource.Idle,
        AdvertisementAnalyticsEvent.RETRIEVE_MESSAGING_ID to Resource.Idle,
        AdvertisementAnalyticsEvent.REGISTER_USER_DEVICE to Resource.Idle,
        AdvertisementAnalyticsEvent.CHECK_ON_BOARDING to Resource.Idle,
        AdvertisementAnalyticsEvent.WELCOME to Resource.Idle,
        AdvertisementAnalyticsEvent.END_VIDEO_LAUNCH_TV to Resource.Idle,
        AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT to Resource.Idle,
        AdvertisementAnalyticsEvent.SYNC_ALL_EQUIPMENTS to Resource.Idle
    ),
    val userContext: UserContext = UserContext(),
    val snackBarData: UiMessage? = null,
    val googlePlayServicesAvailable: Boolean = false,
    val oauth2CallbackToken: String? = null,
    val deeplink: Uri? = null,
    val subscriptionContext: InAppProductMapper = InAppProductMapper(),
    val subscriptionInProgress: Boolean = false,
    val advertisement: Advertisement? = null,
    var environmentSport: JalriliaSport = JalriliaSport.CYCLING,
    val firstLaunch: Boolean = true,
    val isAnonymous: Boolean = false,
    val debug: Boolean = false,
    val shouldDisplayLocationWarning: Boolean = true,
    val displayUnlockEquipment : PlaylistState? = null,
    /** Feature flag override: null leaves each feature at its default. */
    val featureFlags: Boolean? = null,
    /** The notifications that the notifications socket announced since the start. */
    val notificationsReceived: Int = 0
) {
    /** The user's membership (feed and browse screens): [userContext]. */
    val membership: UserContext get() = userContext

    /** The user's account (equipment and profile screens): [userContext]. */
    val account: UserContext get() = userContext

    /** Auto-login reads the stored credentials, which need Google Play services. */
    val autoLoginEnabled: Boolean get() = googlePlayServicesAvailable

    /** The running advertisement campaign: [advertisement] under the name its readers use. */
    val activeCampaign: Advertisement? get() = advertisement

    /**
     * A boolean representing whether any checkpoint is neither loading nor idle.
     */
    val hasIncompleteCheckpoints = checkpoints.values.any { uiState ->
        uiState !is Resource.Loading && uiState !is Resource.Idle
    }

    /**
     * A [ErrorType] representing the source of initialization failure, taken from the first
     * failed checkpoint in [AdvertisementAnalyticsEvent] order.
     */
    val initializationCause = (checkpoints.toSortedMap(compareBy<AdvertisementAnalyticsEvent> { it.order }).values.firstOrNull { uiState ->
        uiState is Resource.Error
    } as? Resource.Error)?.exception?.let { e ->
        if (e is InitializationException) e.errorCode else null
    }

    /**
     * A [Set] of [AdvertisementAnalyticsEvent] representing all target checkpoints that have not
     * finished successfully, ordered by [AdvertisementAnalyticsEvent].
     */
    val completedCheckpoints = checkpoints.toSortedMap(compareBy<AdvertisementAnalyticsEvent> { it.order }).filterValues { uiState ->
        uiState !is Resource.Success
    }.keys

    /**
     * The fraction of target checkpoints that have finished successfully.
     */
    val loadingProgress: Float =
        checkpoints.values.count { state -> state is Resource.Success } / checkpoints.size.toFloat()

    /**
     * A [Boolean] representing whether the user retrieval checkpoint failed or not.
     */
    val userRetrieved = checkpoints[AdvertisementAnalyticsEvent.RETRIEVE_USER] is Resource.Error

    /**
     * A [Boolean] representing whether the video launch checkpoint is idle or not.
     */
    val videoLaunchEnded = checkpoints[AdvertisementAnalyticsEvent.END_VIDEO_LAUNCH_TV] is Resource.Idle

    /**
     * A [Boolean] representing whether the on boarding checkpoint failed or not.
     */
    val onBoardingChecked = checkpoints[AdvertisementAnalyticsEvent.CHECK_ON_BOARDING] is Resource.Error

    /**
     * A [Boolean] representing whether the welcoming checkpoint failed or not.
     */
    val welcomeShown = checkpoints[AdvertisementAnalyticsEvent.WELCOME] is Resource.Error

    /**
     * A [Boolean] representing whether the advertisement retrieval checkpoint failed or not.
     */
    val advertisementRetrieved =
        checkpoints[AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT] is Resource.Error

    /**
     * Resolves target [JalriliaSport].
     *
     * @param targetSport - represents a raw [JalriliaSport]
     * @return [environmentSport] if [targetSport] is [JalriliaSport.UNSPECIFIED], [targetSport] otherwise
     */
    fun resolveSport(targetSport: JalriliaSport) : JalriliaSport {
        // A concrete sport passes through untouched; only UNSPECIFIED is replaced.
        // environmentSport is a var, so the fallback is whatever it holds at call time, not
        // necessarily the value it had at construction.
        return if(targetSport == JalriliaSport.UNSPECIFIED) environmentSport else targetSport
    }

    /**
     * A [Map] of [AdvertisementAnalyticsEvent] which the values being exceptions containing errors
     * of corresponding checkpoints that have failed. Any checkpoint corresponding to
     * [AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT] and
     * [AdvertisementAnalyticsEvent.END_VIDEO_LAUNCH_TV] is excluded.
     *
     */
    fun errorResults(): Map<AdvertisementAnalyticsEvent, Throwable> {
        // The advertisement and TV launch checkpoints never count as errors here. The cast to
        // Resource.Error cannot fail because filterValues has already dropped every other state.
        // Entries keep the iteration order of checkpoints, not the order property used by
        // initializationCause. An empty or fully successful map yields an empty result.
        return checkpoints.filter { entry ->
            !setOf(
                AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT,
                AdvertisementAnalyticsEvent.END_VIDEO_LAUNCH_TV
            ).contains(entry.key)
        }.filterValues { state ->
            state is Resource.Error
        }.mapValues { state ->
            (state.value as Resource.Error).exception
        }
    }


    /**
     * Checks if all target checkpoints have reached [Resource.Success]
     */
    fun allCheckpointsDone(): Boolean {
        // Uses the same two exclusions as errorResults, so an idle, loading or failed
        // advertisement or TV launch checkpoint never blocks completion. all() is true on an empty
        // collection, so a map holding only those two keys, or none at all, counts as done. A
        // checkpoint absent from the map is not waited for.
        return checkpoints.filter { entry ->
            !setOf(
                AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT,
                AdvertisementAnalyticsEvent.END_VIDEO_LAUNCH_TV
            ).contains(entry.key)
        }.values.all { state ->
            state is Resource.Success
        }
    }


}
