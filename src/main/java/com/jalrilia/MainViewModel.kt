/*
 * Drives app start-up state. Construction builds the TV mode and remote socket flows, records a
 * flavor checkpoint, mirrors DataStore device settings into ApplicationStateHandler and reports an
 * unusable locale. checkApplicationVersion sets the version and user checkpoints to Loading,
 * records the version result as an error or success checkpoint, and launches retrieveUserFlow only
 * on success. ApplicationStateHandler holds the shared state that the socket callbacks, the
 * version check and the settings collector all update, while this class exposes read-only
 * StateFlows. Device registration and notification preferences are handed to separate helpers
 * built with this view model.
 */
package com.jalrilia

import advertisement.AdvertisementFeature
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.AdvertisementAnalyticsEvent
import app.ClearNotificationsCoroutine
import app.ErrorType
import app.PreferenceCollector
import app.UpdateNotificationsCoroutine
import app.authentication.AuthenticationController
import com.jalrilia.api.helper.model.me.NotificationsModel
import com.jalrilia.api.helper.model.me.NotificationsSettingsState
import com.jalrilia.training.user.UserObject
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.data.db.JalriliaProfileDao
import app.device2.DeviceIdentifierProvider
import app.device2.DeviceRepository
import download.DownloadTracker
import equipment.EquipmentManager
import app.feed.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.profile.ProfileRepository
import screen.ApplicationSettings
import screen.OnboardingSettings
import app.sensor.CurrentProfileStore
import app.sensor.EquipmentProfileCheck
import app.sensor.EquipmentRepository
import app.settings.ApplicationModule
import app.settings.ApplicationStateHandler
import settings.VersionCheckResult
import app.socket.RemoteServiceSocket
import app.state.ApplicationState
import androidx.datastore.core.DataStore
import app.subscription.SubscriptionRepository
import theme.TvModeState
import app.equipment3.BaseEquipmentConnectionViewModel
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * jalriliaContext, applicationStateHandler, jalriliaProfileDao, sharedPreferences and
 * profileManager go to BaseEquipmentConnectionViewModel; applicationStateHandler is also kept as a
 * public field.
 */
class MainViewModel(
    jalriliaContext: AppConfig,
    @JvmField val tokenManager: AuthSessionStore,
    @JvmField val applicationMonitoring: ApplicationMonitoring,
    val applicationSettingsDataStore: DataStore<ApplicationSettings>,
    val onboardingSettingsStore: DataStore<OnboardingSettings>,
    @JvmField val applicationStateHandler: ApplicationStateHandler,
    val userRepository: UserRepository,
    val profileRepository: ProfileRepository,
    val subscriptionRepository: SubscriptionRepository,
    val applicationRepository: ApplicationModule,
    val deviceRepository: DeviceRepository,
    val equipmentRepository: EquipmentRepository,
    val currentProfileStore: CurrentProfileStore,
    val downloadRepository: DownloadTracker,
    val advertisementRepository: AdvertisementFeature,
    authenticationRepository: AuthenticationController,
    deviceIdentifierProvider: DeviceIdentifierProvider,
    jalriliaProfileDao: JalriliaProfileDao,
    sharedPreferences: SharedPreferences,
    profileManager: EquipmentManager
) : BaseEquipmentConnectionViewModel(jalriliaContext, applicationStateHandler, jalriliaProfileDao, sharedPreferences, profileManager) {
    /**
     * The handler's own flow is exposed as is, so collectors see every checkpoint and user update
     * the handler makes.
     */
    val applicationStateFlow: StateFlow<ApplicationState> = applicationStateHandler.stateFlow

    /** The equipment check that SyncEquipmentsTask runs after the user is retrieved. */
    val equipmentProfileCheck = EquipmentProfileCheck(equipmentRepository)

    /**
     * Public and mutable, so code outside the class can change it; initialState is a read-only
     * view of the same flow and starts as Idle.
     */
    @JvmField
    val mutableInitialState: MutableStateFlow<UiState<*>> = MutableStateFlow<UiState<*>>(UiState.Idle)
    val initialState: StateFlow<UiState<*>> = mutableInitialState.asStateFlow()

    val tvModeFlow: StateFlow<TvModeState>
    val mutableUiState: MutableStateFlow<RemoteServiceSocket?>
    val uiState: StateFlow<RemoteServiceSocket?>

    init {
        // The mutable TV mode state is only exposed read-only through tvModeFlow
        val tvModeState: MutableStateFlow<TvModeState> =
            MutableStateFlow<TvModeState>(TvModeState(TvModeState.Mode.BROWSE))
        // The read-only view wraps the same flow, so the later switch to TV mode below shows
        // through tvModeFlow.
        tvModeFlow = tvModeState.asStateFlow()
        // uiState starts with the notifications socket, never with a null value: a notification
        // counts in the application state (the feed reloads its unread count), a subscription fetches the user again.
        mutableUiState = MutableStateFlow<RemoteServiceSocket?>(RemoteServiceSocket(object : RemoteServiceSocket.RemoteEventCallback {
            // Each notification adds one to notificationsReceived through an atomic update of the
            // handler state.
            override fun onNewNotification() = applicationStateHandler.state.update { it.copy(notificationsReceived = it.notificationsReceived + 1) }
            // A failed fetch is reported wrapped in an InitializationException without a message,
            // leaving the stored user unchanged; each emitted user replaces it.
            override fun onNewSubscription() { viewModelScope.launch { userRepository.fetchUser().catch { e -> applicationMonitoring.report(InitializationException(null as String?, e)) }.collect { applicationStateHandler.updateUser(it) } } }
            override fun onBuildError() {}
            override fun onDisconnect() {}
        }))
        uiState = mutableUiState.asStateFlow()

        // Logs the device date and time, short date and long time style, once per view model
        // creation.
        applicationMonitoring.log(
            "[Initialization] Device date/time:" + DateFormat.getDateTimeInstance(
                DateFormat.SHORT,
                DateFormat.LONG
            ).format(Calendar.getInstance().getTime())
        )
        val type: DeviceType2 = jalriliaContext.flavorType
        // Every flavor except JALRILIA_TV records this checkpoint as already succeeded.
        if (type != DeviceType2.JALRILIA_TV) {
            applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.END_VIDEO_LAUNCH_TV, UiState.Success<Any>(true))
        }
        // Compare-and-set retry loop: it replaces whatever mode is current with TV and repeats
        // only if the value changed between the read and the swap.
        if (type == DeviceType2.JALRILIA_TV) {
            while (true) {
                val value: TvModeState = tvModeState.value
                if (tvModeState.compareAndSet(
                        value,
                        TvModeState(TvModeState.Mode.TV)
                    )
                ) {
                    break
                }
            }
        }
        // Collects for the life of viewModelScope, so the first stored settings and every later
        // change reach the handler.
        viewModelScope.launch {
            applicationSettingsDataStore.data.collect { applicationSettings ->
                applicationStateHandler.updateDeviceSettings(applicationSettings.deviceSettings)
            }
        }
        try {
            // Built ahead of the check but reported only when the default language or language tag
            // is null or blank.
            val initializationException = InitializationException(ErrorType.NO_LOCALE_RETRIEVED, null)
            val language: String? = Locale.getDefault().getLanguage()
            val languageTag: String? = Locale.getDefault().toLanguageTag()
            if (language == null || language.isBlank() || languageTag == null || languageTag.isBlank()) {
                applicationMonitoring.report(initializationException)
            }
        } catch (e: Exception) {
            // Any exception while reading the default locale is reported with the same error type,
            // carrying the exception as cause.
            applicationMonitoring.report(InitializationException(ErrorType.NO_LOCALE_RETRIEVED, e))
        }
    }

    /**
     * Back at the root of the main screen, during loading too: consumed here, so it neither closes
     * the activity nor reaches a screen. The bottom sheet and the navigation host handle their own
     * back presses before this one.
     */
    fun onBackPressed() {
    }

    /**
     * With crash reporting disabled the repository is never asked, and version_available is
     * emitted directly.
     */
    fun checkApplicationVersion() {
        viewModelScope.launch {
            val versionFlow: Flow<VersionCheckResult> =
                if (!applicationRepository.jalriliaContext.crashReportingEnabled) {
                    flow { emit(VersionCheckResult.version_available) }
                } else {
                    // The repository call runs on the IO dispatcher, while onStart, catch and
                    // collect stay on viewModelScope's dispatcher.
                    flow { emit(applicationRepository.checkApplicationVersion()) }.flowOn(Dispatchers.IO)
                }
            // A thrown exception becomes a CHECK_APPLICATION_VERSION error holding the cause, and
            // RETRIEVE_USER then stays Loading.
            versionFlow
                .onStart {
                    // Before the result arrives, a null access token marks the session anonymous,
                    // and both checkpoints become Loading even though user retrieval starts only
                    // after a successful check.
                    val isAnonymous = tokenManager.getAccessToken() == null
                    applicationStateHandler.state.update { it.copy(isAnonymous = isAnonymous) }
                    applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.CHECK_APPLICATION_VERSION, UiState.Loading)
                    applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.RETRIEVE_USER, UiState.Loading)
                }
                .catch { e ->
                    applicationStateHandler.addCheckpoint(
                        AdvertisementAnalyticsEvent.CHECK_APPLICATION_VERSION,
                        UiState.Error(InitializationException(null as String?, e))
                    )
                }
                .collect { result ->
                    when (result.ordinal) {
                        // Results are matched by ordinal position, so reordering
                        // VersionCheckResult's constants changes the branch taken; ordinals 0 to 2
                        // each record a distinct error and start no user retrieval, and an ordinal
                        // above 3 records nothing.
                        0 -> applicationStateHandler.addCheckpoint(
                            AdvertisementAnalyticsEvent.CHECK_APPLICATION_VERSION,
                            UiState.Error(InitializationException(ErrorType.UNABLE_START_JALRILIA_API, null))
                        )

                        1 -> applicationStateHandler.addCheckpoint(
                            AdvertisementAnalyticsEvent.CHECK_APPLICATION_VERSION,
                            UiState.Error(InitializationException(ErrorType.APPLICATION_API_INCOMPATIBLE_VERSION, null))
                        )

                        // The recommended-version case is also recorded as an Error, with
                        // APPLICATION_RECOMMENDED_VERSION_AVAILABLE, and retrieves no user.
                        2 -> applicationStateHandler.addCheckpoint(
                            AdvertisementAnalyticsEvent.CHECK_APPLICATION_VERSION,
                            UiState.Error(InitializationException(ErrorType.APPLICATION_RECOMMENDED_VERSION_AVAILABLE, null))
                        )

                        // Only ordinal 3 records Success, storing the result itself, then starts
                        // user retrieval.
                        3 -> {
                            applicationStateHandler.addCheckpoint(
                                AdvertisementAnalyticsEvent.CHECK_APPLICATION_VERSION,
                                UiState.Success(result)
                            )
                            // Runs in its own coroutine within viewModelScope, so it is cancelled
                            // when the view model is cleared.
                            viewModelScope.launch {
                                retrieveUserFlow(this@MainViewModel)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Registers the user's device with the messaging token (or without one). The update runs in
     * viewModelScope and is cancelled if the view model is cleared first.
     */
    fun updateUserProfile(user: UserObject, messagingToken: String?) {
        viewModelScope.launch {
            // The registration object is built with this view model, the user and the token, then
            // invoked at once inside the coroutine.
            DeviceRegistrationFlow(this@MainViewModel, user, messagingToken)()
        }
    }

    /** The notification permission prompt was answered (granted or refused): it is not asked again. */
    suspend fun onPermissionAnswered() = ClearNotificationsCoroutine(this).run()

    /** The notification permission prompt was put off ("later"): the time is stored. */
    suspend fun onPermissionPostponed() = UpdateNotificationsCoroutine(this).run()

    /**
     * Combines two sources: each notification switch comes from the given SharedPreferences and
     * defaults to true when unset, while the permission flag and last postponement time come from
     * the settings DataStore.
     */
    suspend fun loadNotificationsModel(sharedPrefs: SharedPreferences): NotificationsModel {
        val flagRef = Ref.BooleanRef()
        val timeRef = Ref.LongRef()
        // PreferenceCollector fills the two refs, and take(1) stops after the first settings
        // value, so the function suspends until the DataStore emits once.
        applicationSettingsDataStore.data.take(1).collect(PreferenceCollector(flagRef, timeRef))
        return NotificationsModel(
            listNotifications = NotificationsSettingsState(
                sharedPrefs.getBoolean("follow", true),
                sharedPrefs.getBoolean("new_video", true),
                sharedPrefs.getBoolean("comment_video", true),
                sharedPrefs.getBoolean("comment_playlist", true),
                sharedPrefs.getBoolean("like_video", true),
                sharedPrefs.getBoolean("join_multi", true)
            ),
            askPermission = flagRef.element,
            dateLastLater = timeRef.element
        )
    }
}
