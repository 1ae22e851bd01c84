/*
 * Wires the application's object graph by hand: each provider field pairs a type with a numeric
 * id, and SwitchingProvider.get builds that type by switching on the id. Each branch fetches its
 * own dependencies by calling get on other provider fields of the same AppComponent, so one
 * request can fan out. For example, a repository branch asks for AppConfig, the session store and
 * a Retrofit API, and the Retrofit branch in turn asks for the OkHttp client and the Gson
 * converter. AppConfig and the default SharedPreferences both come from the application provider,
 * which requires the application context to be a Tunturi. The companion functions expose selected
 * providers and build a few helpers, such as a DataStore wrapper and DAOs, for static callers and
 * for the branches that need them.
 */
package app.di

import advertisement.AdvertisementFeature
import advertisement.AdvertisementService
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import app.network.AccountApi
import app.network.DeviceRegistrationApi
import app.network.ActivitiesApi
import api.ConnectivityInterceptor
import app.network.CoordinatesApi
import app.network.EquipmentApi
import app.network.MultiplayerApi
import app.network.RequestSigningInterceptor
import api.ResponseCacheInterceptor
import app.network.SubscriptionApi
import app.auth2.AuthApi
import app.auth2.AuthInterceptor
import app.authentication.AuthenticationController
import calladapter.ScopedCallAdapterFactory
import app.feed.SocialApi
import app.challenge.ui.BraleLioRepository
import app.api.challenge.ChallengeApi
import coaching.CoachingApi
import coachinglist.CoachingRepository
import com.jalrilia.ContentType
import com.jalrilia.api.PlaylistService
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.content.CoachingObject
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.Workout
import com.jalrilia.feed.ActivitySessionCompletedFeed
import com.jalrilia.feed.BadgeFeed
import com.jalrilia.feed.EventCompletedFeed
import com.jalrilia.feed.EventSubscribedFeed
import com.jalrilia.feed.PlayListAddedFeed
import com.jalrilia.feed.PlayListUnlockedFeed
import com.jalrilia.feed.UserFollowedFeed
import com.jalrilia.feed.VideoCoachingAddedFeed
import com.jalrilia.feed.VideoScenicAddedFeed
import com.jalrilia.json.RuntimeTypeAdapterFactory
import com.jalrilia.video.ScenicObject
import search.SearchDebouncer
import retrofit2.converter.gson.GsonConverterFactory
import com.jalrilia.tunturiroutes.Tunturi
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import country.CountryApi
import app.data.db.EquipmentDao
import app.data.db.JalriliaProfileDao
import app.data.db.RemoteDeviceDao
import datasource.AdvertisementDataSource
import datasource.BraleLioDataStore
import app.device2.DeviceIdentifierProvider
import download.DatabaseProviderHolder
import download.DownloadCacheProvider
import download.DownloadTracker
import download.NotificationChannels
import app.sensor.EquipmentRepository
import app.events.api.EventsApi
import favorite.FavoriteRepository
import feed.ui.UserEntry
import feed.FeedType
import app.filter.ui.FilterFactory
import javax.inject.Provider
import inspector.InspectorInterceptor
import app.Descriptor
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import com.google.gson.GsonBuilder
import launch.LaunchState
import likes.LikeApi
import catalog.maps.MapRepository
import app.mapmode.api.MapModeApi
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import app.analytics.LogDispatcher
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import androidx.preference.PreferenceManager
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import app.profile.AvatarUploader
import app.profile.ProfileRepository
import app.media.UnitPreferences
import dagger.internal.Preconditions
import purchase.PurchaseApi
import retrofit2.Retrofit
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import scenic.ScenicRepository
import scopes.AppScopes
import screen.ApplicationSettings
import screen.ApplicationSettingsSerializer
import screen.OnboardingSettings
import screen.OnboardingSettingsSerializer
import app.settings.ApplicationModule
import app.settings.ApplicationStateHandler
import app.state.UserContext
import store.PurchaseRepository
import app.settings.testDataStoreFile
import app.settings.ApplicationPaddingDataStore
import activities.TrainingApi
import app.version.VersionApi
import app.workout.api.WorkoutApi
import jalsatix.WorkoutRepository

/**
 * Holds one Provider per bindable type, each created by ComponentUtils.createSwitchingProvider
 * with an id. Each id matches the branch of SwitchingProvider.get that builds the field's type:
 * for example, 1 yields the Tunturi application and 5 the OkHttpClient. Values are built only when
 * a branch runs, by reading the other provider fields of this component.
 */
class AppComponent(@JvmField val contextModule: ApplicationContextModule) : ViewModelBase() {
    /**
     * Alias of this, handed to ServiceHolder and BuilderHolder below.
     */
    val self: AppComponent = this
    /**
     * Ids do not follow field order: this field is 1 and the next is 0. Branch 0 itself calls this
     * provider, so AppConfig is always derived from the application object.
     */
    @JvmField val applicationProvider: Provider<Tunturi> = ComponentUtils.createSwitchingProvider(this, 1)
    @JvmField val jalriliaContextProvider: Provider<AppConfig> = ComponentUtils.createSwitchingProvider(this, 0)
    @JvmField val launchStateProvider: Provider<LaunchState> = ComponentUtils.createSwitchingProvider(this, 2)
    @JvmField val sharedPreferencesProvider: Provider<SharedPreferences> = ComponentUtils.createSwitchingProvider(this, 7)
    @JvmField val monitoringProvider: Provider<ApplicationMonitoring> = ComponentUtils.createSwitchingProvider(this, 9)
    @JvmField val eventTrackerProvider: Provider<ApplicationStateHandler> = ComponentUtils.createSwitchingProvider(this, 8)
    /**
     * Branch 6 builds the session store from the default SharedPreferences and the state handler;
     * AuthInterceptor in the HTTP client and several repositories receive it.
     */
    @JvmField val userPreferencesProvider: Provider<AuthSessionStore> = ComponentUtils.createSwitchingProvider(this, 6)
    @JvmField val httpCacheProvider: Provider<Cache> = ComponentUtils.createSwitchingProvider(this, 10)
    @JvmField val inspectorInterceptorProvider: Provider<InspectorInterceptor> = ComponentUtils.createSwitchingProvider(this, 11)
    /**
     * Branch 5. The Retrofit of branch 4 takes its client from here, so every API interface
     * created from restClientProvider goes through these interceptors, timeouts and HTTP cache.
     */
    @JvmField val okHttpClientProvider: Provider<OkHttpClient> = ComponentUtils.createSwitchingProvider(this, 5)
    @JvmField val jsonBuilderProvider: Provider<GsonBuilder> = ComponentUtils.createSwitchingProvider(this, 13)
    @JvmField val converterFactoryProvider: Provider<GsonConverterFactory> = ComponentUtils.createSwitchingProvider(this, 12)
    /**
     * Branch 4. Every API interface in this class, including MapModeApi in branch 53, which has no
     * field of its own, is created from this Retrofit.
     */
    @JvmField val restClientProvider: Provider<Retrofit> = ComponentUtils.createSwitchingProvider(this, 4)
    @JvmField val accountApiProvider: Provider<AccountApi> = ComponentUtils.createSwitchingProvider(this, 3)
    @JvmField val activitiesApiProvider: Provider<ActivitiesApi> = ComponentUtils.createSwitchingProvider(this, 14)
    /**
     * Holds SocialApi despite the field name; FavoriteRepository and CoachingRepository receive
     * it.
     */
    @JvmField val catalogApiProvider: Provider<SocialApi> = ComponentUtils.createSwitchingProvider(this, 15)
    @JvmField val purchaseApiProvider: Provider<PurchaseApi> = ComponentUtils.createSwitchingProvider(this, 17)
    @JvmField val purchaseRepositoryProvider: Provider<PurchaseRepository> = ComponentUtils.createSwitchingProvider(this, 16)
    /**
     * Branch 20 installs a process-wide CookieHandler before returning this factory.
     */
    @JvmField val httpDataSourceFactoryProvider: Provider<androidx.media3.datasource.HttpDataSource.Factory> = ComponentUtils.createSwitchingProvider(this, 20)
    /**
     * Branch 21; the media cache read by the DownloadManager of branch 19 and by the playback data
     * source factory of branch 23.
     */
    @JvmField val videoCacheProvider: Provider<androidx.media3.datasource.cache.Cache> = ComponentUtils.createSwitchingProvider(this, 21)
    @JvmField val downloadManagerProvider: Provider<DownloadManager> = ComponentUtils.createSwitchingProvider(this, 19)
    /**
     * Branch 22 returns the process-wide JalriliaDatabase singleton, so every DAO reached through
     * this provider comes from one database.
     */
    @JvmField val databaseProvider: Provider<JalriliaDatabase> = ComponentUtils.createSwitchingProvider(this, 22)
    @JvmField val downloadTrackerProvider: Provider<DownloadTracker> = ComponentUtils.createSwitchingProvider(this, 18)
    @JvmField val dataSourceFactoryProvider: Provider<androidx.media3.datasource.DataSource.Factory> = ComponentUtils.createSwitchingProvider(this, 23)
    @JvmField val equipmentApiProvider: Provider<EquipmentApi> = ComponentUtils.createSwitchingProvider(this, 25)
    @JvmField val equipmentRepositoryProvider: Provider<EquipmentRepository> = ComponentUtils.createSwitchingProvider(this, 24)
    @JvmField val remoteConfigProvider: Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> = ComponentUtils.createSwitchingProvider(this, 26)
    /**
     * Preferences DataStore from branch 27; settingsStore in the companion wraps it in
     * ApplicationPaddingDataStore.
     */
    @JvmField val settingsDataStoreProvider: Provider<DataStore<Preferences>> = ComponentUtils.createSwitchingProvider(this, 27)
    @JvmField val applicationSettingsStoreProvider: Provider<DataStore<ApplicationSettings>> = ComponentUtils.createSwitchingProvider(this, 28)
    @JvmField val scenicVideoServiceProvider: Provider<ScenicVideoService> = ComponentUtils.createSwitchingProvider(this, 30)
    @JvmField val likeApiProvider: Provider<LikeApi> = ComponentUtils.createSwitchingProvider(this, 31)
    @JvmField val workoutApiProvider: Provider<WorkoutApi> = ComponentUtils.createSwitchingProvider(this, 32)
    @JvmField val coachingApiProvider: Provider<CoachingApi> = ComponentUtils.createSwitchingProvider(this, 33)
    @JvmField val scenicRepositoryProvider: Provider<ScenicRepository> = ComponentUtils.createSwitchingProvider(this, 29)
    @JvmField val playlistServiceProvider: Provider<PlaylistService> = ComponentUtils.createSwitchingProvider(this, 34)
    @JvmField val favoriteRepositoryProvider: Provider<FavoriteRepository> = ComponentUtils.createSwitchingProvider(this, 35)
    @JvmField val filterRepositoryProvider: Provider<FilterFactory> = ComponentUtils.createSwitchingProvider(this, 36)
    @JvmField val coachingRepositoryProvider: Provider<CoachingRepository> = ComponentUtils.createSwitchingProvider(this, 37)
    @JvmField val workoutRepositoryProvider: Provider<WorkoutRepository> = ComponentUtils.createSwitchingProvider(this, 38)
    @JvmField val eventsApiProvider: Provider<EventsApi> = ComponentUtils.createSwitchingProvider(this, 39)
    @JvmField val unitPreferencesProvider: Provider<UnitPreferences> = ComponentUtils.createSwitchingProvider(this, 40)
    @JvmField val countryApiProvider: Provider<CountryApi> = ComponentUtils.createSwitchingProvider(this, 41)
    @JvmField val challengeApiProvider: Provider<ChallengeApi> = ComponentUtils.createSwitchingProvider(this, 43)
    @JvmField internal val braleLioRepositoryProvider: Provider<BraleLioRepository> = ComponentUtils.createSwitchingProvider(this, 42)
    @JvmField val advertisementServiceProvider: Provider<AdvertisementService> = ComponentUtils.createSwitchingProvider(this, 45)
    @JvmField val advertisementFeatureProvider: Provider<AdvertisementFeature> = ComponentUtils.createSwitchingProvider(this, 44)
    @JvmField val coordinatesApiProvider: Provider<CoordinatesApi> = ComponentUtils.createSwitchingProvider(this, 46)
    @JvmField val versionApiProvider: Provider<VersionApi> = ComponentUtils.createSwitchingProvider(this, 47)
    @JvmField val authApiProvider: Provider<AuthApi> = ComponentUtils.createSwitchingProvider(this, 49)
    @JvmField val authenticationControllerProvider: Provider<AuthenticationController> = ComponentUtils.createSwitchingProvider(this, 48)
    @JvmField val onboardingSettingsStoreProvider: Provider<DataStore<OnboardingSettings>> = ComponentUtils.createSwitchingProvider(this, 50)
    /**
     * Ids 3 and 52 both create AccountApi from the same Retrofit; ProfileRepository and
     * AvatarUploader take theirs from this field.
     */
    @JvmField val profileApiProvider: Provider<AccountApi> = ComponentUtils.createSwitchingProvider(this, 52)
    @JvmField val profileRepositoryProvider: Provider<ProfileRepository> = ComponentUtils.createSwitchingProvider(this, 51)
    @JvmField val trainingApiProvider: Provider<TrainingApi> = ComponentUtils.createSwitchingProvider(this, 54)
    @JvmField val mapRepositoryProvider: Provider<MapRepository> = ComponentUtils.createSwitchingProvider(this, 53)
    @JvmField val subscriptionApiProvider: Provider<SubscriptionApi> = ComponentUtils.createSwitchingProvider(this, 55)
    @JvmField val avatarUploaderProvider: Provider<AvatarUploader> = ComponentUtils.createSwitchingProvider(this, 56)
    @JvmField val multiplayerApiProvider: Provider<MultiplayerApi> = ComponentUtils.createSwitchingProvider(this, 57)
    @JvmField val downloadNotificationHelperProvider: Provider<DownloadNotificationHelper> = ComponentUtils.createSwitchingProvider(this, 58)
    @JvmField val userContextProvider: Provider<UserContext> = ComponentUtils.createSwitchingProvider(this, 59)
    @JvmField val applicationModuleProvider: Provider<ApplicationModule> = ComponentUtils.createSwitchingProvider(this, 60)

    /**
     * Returns a new ServiceHolder bound to this component on each call; nothing is cached here.
     */
    override fun getComponent3(): ServiceHolder = ServiceHolder(self)

    /**
     * Returns an empty immutable set, so no Boolean value is bound for this setting.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return com.google.common.collect.ImmutableSet.of<Boolean>()
    }

    /**
     * Like getComponent3, builds a new BuilderHolder on each call.
     */
    override fun getComponent(): BuilderHolder = BuilderHolder(self)

    /** The application has no injected fields. */
    override fun inject(application: Tunturi) = Unit

    companion object {
        @JvmStatic
        fun eventTrackerProviderOf(component: AppComponent): Provider<ApplicationStateHandler> =
            component.eventTrackerProvider

        @JvmStatic
        fun equipmentRepositoryProviderOf(component: AppComponent): Provider<EquipmentRepository> =
            component.equipmentRepositoryProvider

        @JvmStatic
        fun favoriteRepositoryProviderOf(component: AppComponent): Provider<FavoriteRepository> =
            component.favoriteRepositoryProvider

        @JvmStatic
        fun sharedPreferencesProviderOf(component: AppComponent): Provider<SharedPreferences> =
            component.sharedPreferencesProvider

        @JvmStatic
        fun monitoringProviderOf(component: AppComponent): Provider<ApplicationMonitoring> =
            component.monitoringProvider

        @JvmStatic
        fun applicationSettingsStoreProviderOf(component: AppComponent): Provider<DataStore<ApplicationSettings>> =
            component.applicationSettingsStoreProvider

        @JvmStatic
        fun jalriliaContextProviderOf(component: AppComponent): Provider<AppConfig> =
            component.jalriliaContextProvider

        @JvmStatic
        fun remoteConfigProviderOf(component: AppComponent): Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> =
            component.remoteConfigProvider

        @JvmStatic
        fun scenicRepositoryProviderOf(component: AppComponent): Provider<ScenicRepository> =
            component.scenicRepositoryProvider

        /**
         * Builds a new BraleLioDataStore on each call from ChallengeApi, the state handler,
         * monitoring, AppConfig and the session store; branch 42 uses it to assemble
         * BraleLioRepository.
         */
        @JvmStatic
        fun braleLioDataStore(component: AppComponent): BraleLioDataStore =
            BraleLioDataStore(
                component.challengeApiProvider.get(),
                component.eventTrackerProvider.get(),
                component.monitoringProvider.get(),
                component.jalriliaContextProvider.get(),
                component.userPreferencesProvider.get(),
            )

        /**
         * Wraps the Preferences DataStore of branch 27 in a new ApplicationPaddingDataStore on
         * each call; the wrapped store comes from settingsDataStoreProvider.
         */
        @JvmStatic
        fun settingsStore(component: AppComponent): ApplicationPaddingDataStore {
            val dataStore = component.settingsDataStoreProvider.get()
            return ApplicationPaddingDataStore(dataStore)
        }

        /**
         * Reads the DAO from the singleton database of branch 22; branch 24 passes it to
         * EquipmentRepository.
         */
        @JvmStatic
        fun equipmentDao(component: AppComponent): EquipmentDao {
            val database = component.databaseProvider.get()
            val dao = database.equipmentDao
            return dao
        }

        /**
         * Same lookup as equipmentDao; branch 24 also passes this DAO to EquipmentRepository.
         */
        @JvmStatic
        fun profileDao(component: AppComponent): JalriliaProfileDao {
            val database = component.databaseProvider.get()
            val dao = database.jalriliaProfileDao
            return dao
        }

        /**
         * Same lookup again, from the one database instance of branch 22.
         */
        @JvmStatic
        fun remoteDeviceDao(component: AppComponent): RemoteDeviceDao {
            val database = component.databaseProvider.get()
            val dao = database.remoteDeviceDao
            return dao
        }
    }

    /** Builds the instance registered under [id] on each call. */
    class SwitchingProvider<T>(val component: AppComponent, val id: Int) : Provider<T> {

        /**
         * Runs the branch for id. Every branch except 9, 22 and 26 constructs a new object; those
         * three hand back shared instances. The cast to T is unchecked, so an id whose branch
         * returns another type compiles and fails only with a ClassCastException where the caller
         * uses the value.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            when (id) {
                0 -> {
                    val application = component.applicationProvider.get()
                    // Goes through the application provider, so the Tunturi check in
                    // branch 1 applies here too.
                    return application.jalriliaContext() as T
                }
                1 -> {
                    // Hilt's ApplicationContextModule supplies the application context, and
                    // checkNotNullFromProvides throws if it is null.
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // Every value built from the application, including AppConfig, fails here
                    // if the app's Application class does not extend Tunturi.
                    if (context !is Tunturi) {
                        throw NotImplementedError("Your Application is not an Tunturi, do not forget to inherit from this class.")
                    }
                    return context as T
                }
                // A new LaunchState, with all four constructor arguments null, on every build.
                2 -> return LaunchState(null, null, null, null) as T
                // Like the other API branches, this asks restClientProvider for the Retrofit and
                // lets Retrofit generate the interface implementation.
                3 -> return component.restClientProvider.get().create(AccountApi::class.java) as T
                4 -> {
                    val client = component.okHttpClientProvider.get()
                    // AppConfig is needed here only for isDevBuild, which selects the backend
                    // below.
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val converterFactory = component.converterFactoryProvider.get()
                    val builder = Retrofit.Builder()
                    builder.addConverterFactory(converterFactory)
                    // Adding to the builder's callAdapterFactories list registers
                    // ScopedCallAdapterFactory, tied to AppScopes.shared, just as
                    // addCallAdapterFactory would. Response bodies go through the polymorphic Gson
                    // converter of branch 12.
                    val scope = AppScopes.shared
                    val callAdapterFactory = ScopedCallAdapterFactory(scope)
                    builder.callAdapterFactories().add(callAdapterFactory)
                    val uri: Uri
                    // The development flag picks the backend. The trailing slash matters: relative
                    // endpoint paths resolve under /v4/, while without it the last segment would
                    // be replaced.
                    // The setting backend.url points it at the backend on this machine.
                    val setting = System.getProperty("backend.url")
                    // The system property takes precedence over the build flag. Because v4/ is
                    // appended directly, the property must end in a slash; for example, a base of
                    // host/ becomes host/v4/.
                    if (setting != null) {
                        uri = Uri.parse(setting + "v4/")
                    } else if (jalriliaContext.isDevBuild) {
                        uri = Uri.parse("https://api.dev-backend.example/v4/")
                    } else {
                        uri = Uri.parse("https://api.backend.example/v4/")
                    }
                    // Retrofit's baseUrl throws for a URL whose path does not end in a slash, so
                    // the v4/ suffix also keeps this call from failing.
                    builder.baseUrl(uri.toString())
                    builder.client(client)
                    // Each build of this branch also overwrites LegacyHolder.apiV3Client below, so
                    // the legacy client always comes from the most recently built Retrofit.
                    val retrofit = builder.build()
                    // The legacy callers read their API client from LegacyHolder.
                    LegacyHolder.apiV3Client = retrofit.create(JalriliaService::class.java)
                    return retrofit as T
                }
                5 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val authInterceptor = AuthInterceptor(userPreferences)
                    val cache = component.httpCacheProvider.get()
                    val inspectorInterceptor = component.inspectorInterceptorProvider.get()
                    val builder = OkHttpClient.Builder()
                    val unit = TimeUnit.SECONDS
                    // Connect and read timeouts are 120 seconds each. Application interceptors run
                    // in the order added, so a request passes AuthInterceptor, then
                    // RequestSigningInterceptor, then in dev builds the logger and inspector, and
                    // ConnectivityInterceptor last.
                    val clientBuilder = builder.connectTimeout(120L, unit).readTimeout(120L, unit)
                        .addInterceptor(authInterceptor).addInterceptor(RequestSigningInterceptor(jalriliaContext))
                    // BODY level prints complete request and response bodies, so the logger is
                    // added only for dev builds. Because it sits after auth and signing, it sees
                    // the request as those two left it.
                    if (jalriliaContext.isDevBuild) {
                        val interceptor = HttpLoggingInterceptor()
                        interceptor.level = HttpLoggingInterceptor.Level.BODY
                        clientBuilder.addInterceptor(interceptor)
                        clientBuilder.addInterceptor(inspectorInterceptor)
                    }
                    // As a network interceptor, ResponseCacheInterceptor runs between OkHttp's
                    // cache and the server. It is skipped for responses served from the cache and
                    // sees each server response before the cache stores it.
                    val client = clientBuilder.addInterceptor(ConnectivityInterceptor(context))
                        .addNetworkInterceptor(ResponseCacheInterceptor)
                        .cache(cache).build()
                    Preconditions.checkNotNullFromProvides(client)
                    return client as T
                }
                6 -> {
                    val preferences = component.sharedPreferencesProvider.get()
                    val tracker = component.eventTrackerProvider.get()
                    // AuthSessionStore is built from the default SharedPreferences of branch 7 and
                    // the ApplicationStateHandler of branch 8.
                    return AuthSessionStore(preferences, tracker) as T
                }
                7 -> {
                    val application = component.applicationProvider.get()
                    // Default SharedPreferences of the application. Branches 6, 40 and 48 build on
                    // it, so they all read the same preferences file.
                    val preferences = PreferenceManager.getDefaultSharedPreferences(application)
                    return preferences as T
                }
                8 -> {
                    val monitoring = component.monitoringProvider.get()
                    // ApplicationStateHandler wraps the monitoring object of branch 9.
                    return ApplicationStateHandler(monitoring) as T
                }
                // LogDispatcher is an object, so every build returns the same instance.
                9 -> return LogDispatcher as T
                10 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val cacheDir = context.cacheDir
                    // HTTP response cache in the app cache directory, capped at 10485760 bytes,
                    // that is 10 × 1024 × 1024 = 10 MiB; OkHttp evicts entries once the cap is
                    // reached.
                    return Cache(cacheDir, 10485760L) as T
                }
                11 -> {
                    // The context is fetched only for its null check; InspectorInterceptor takes
                    // no arguments, and branch 5 adds it only in dev builds.
                    Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
                    return InspectorInterceptor() as T
                }
                12 -> {
                    // Builds Retrofit's Gson converter with two RuntimeTypeAdapterFactory
                    // instances that map a label in the JSON to a concrete class. One handles
                    // content under Descriptor, the other feed entries under UserEntry.
                    val jsonBuilder = component.jsonBuilderProvider.get()
                    val contentFactory = RuntimeTypeAdapterFactory(Descriptor::class.java)
                    // Content labels come from ContentType, so a new content kind needs both an
                    // enum label and a registration here.
                    contentFactory.registerSubtype(ScenicObject::class.java, ContentType.SCENIC.label)
                    contentFactory.registerSubtype(Workout::class.java, ContentType.WORKOUT.label)
                    contentFactory.registerSubtype(MapModeObject::class.java, ContentType.MAP_MODE.label)
                    contentFactory.registerSubtype(CoachingObject::class.java, ContentType.COACHING.label)
                    val feedFactory = RuntimeTypeAdapterFactory(UserEntry::class.java)
                    FeedType.values()
                    // Feed labels are literal strings, and each must equal the label the server
                    // sends for that entry type. Some differ from the class name: BadgeFeed
                    // answers to badge_unlocked and VideoScenicAddedFeed to video_added.
                    feedFactory.registerSubtype(UserFollowedFeed::class.java, "user_followed")
                    feedFactory.registerSubtype(ActivitySessionCompletedFeed::class.java, "activity_session_completed")
                    feedFactory.registerSubtype(EventSubscribedFeed::class.java, "event_subscribed")
                    feedFactory.registerSubtype(EventCompletedFeed::class.java, "event_completed")
                    feedFactory.registerSubtype(BadgeFeed::class.java, "badge_unlocked")
                    feedFactory.registerSubtype(VideoScenicAddedFeed::class.java, "video_added")
                    feedFactory.registerSubtype(VideoCoachingAddedFeed::class.java, "video_coaching_added")
                    feedFactory.registerSubtype(PlayListUnlockedFeed::class.java, "playlist_unlocked")
                    feedFactory.registerSubtype(PlayListAddedFeed::class.java, "playlist_added")
                    // Both factories are registered before create, so the resulting Gson, and with
                    // it every Retrofit API, decodes Descriptor and UserEntry values by their
                    // labels.
                    jsonBuilder.registerTypeAdapterFactory(contentFactory)
                    jsonBuilder.registerTypeAdapterFactory(feedFactory)
                    return GsonConverterFactory.create(jsonBuilder.create()) as T
                }
                // A plain, unconfigured GsonBuilder; branch 12 and branch 28 each request one.
                13 -> return GsonBuilder() as T
                14 -> return component.restClientProvider.get().create(ActivitiesApi::class.java) as T
                15 -> return component.restClientProvider.get().create(SocialApi::class.java) as T
                16 -> {
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val monitoring = component.monitoringProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val purchaseApi = component.purchaseApiProvider.get()
                    // PurchaseRepository takes AppConfig, monitoring, the session store and the
                    // PurchaseApi of branch 17.
                    return PurchaseRepository(jalriliaContext, monitoring, userPreferences, purchaseApi) as T
                }
                17 -> return component.restClientProvider.get().create(PurchaseApi::class.java) as T
                18 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // DownloadTracker gets the DownloadManager of branch 19 and two DAOs. Both
                    // DAOs come from the singleton database, so the second databaseProvider call
                    // returns the same instance as the first.
                    val downloadManager = component.downloadManagerProvider.get()
                    val database = component.databaseProvider.get()
                    val videoDao = database.videoDao
                    val database1 = component.databaseProvider.get()
                    val videoDaoV3 = database1.sessionDao
                    // Installs a new CookieManager as the JVM-wide default, replacing whatever
                    // branch 20 or an earlier build set. ACCEPT_ORIGINAL_SERVER keeps only cookies
                    // whose domain matches the server that sent them, and HttpURLConnection
                    // consults this default.
                    val manager = CookieManager()
                    manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
                    CookieHandler.setDefault(manager)
                    // The tracker gets its own DefaultHttpDataSource.Factory instead of the one
                    // from httpDataSourceFactoryProvider.
                    val httpFactory = androidx.media3.datasource.DefaultHttpDataSource.Factory()
                    return DownloadTracker(context, httpFactory, downloadManager, videoDao, videoDaoV3) as T
                }
                19 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val httpDataSourceFactory = component.httpDataSourceFactoryProvider.get()
                    val cache = component.videoCacheProvider.get()
                    // The download index is kept in the database provider from
                    // DatabaseProviderHolder, separate from JalriliaDatabase.
                    val holder = DatabaseProviderHolder.instance
                    // Media3's DownloadManager runs downloads on a fixed pool of 6 threads,
                    // created anew each time this branch runs. It writes into the cache of branch
                    // 21 and fetches through the factory of branch 20.
                    return DownloadManager(context, holder.getDatabaseProvider(context), cache, httpDataSourceFactory, Executors.newFixedThreadPool(6)) as T
                }
                20 -> {
                    // Same cookie policy as branch 18, set before the factory is handed out, so
                    // HTTP media requests send back cookies the server set earlier.
                    val manager = CookieManager()
                    manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
                    CookieHandler.setDefault(manager)
                    return androidx.media3.datasource.DefaultHttpDataSource.Factory() as T
                }
                21 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // Builds the media cache from the context; downloads in branch 19 write to it
                    // and playback in branch 23 reads from it.
                    return DownloadCacheProvider.createDownloadCache(context) as T
                }
                22 -> {
                    val context: Context = component.applicationProvider.get()
                    val monitoring = component.monitoringProvider.get()
                    // Double-checked under the class lock: the first build creates the database
                    // from the application context, and later builds reuse it. The error callback
                    // is assigned only while it is null, so the monitoring object seen by the
                    // first build stays attached.
                    val database = synchronized(JalriliaDatabase::class.java) {
                        if (JalriliaDatabase.instance == null) {
                            JalriliaDatabase.instance = JalriliaDatabase.buildDatabase(context.applicationContext)
                        }
                        if (JalriliaDatabase.errorCallback == null) {
                            JalriliaDatabase.errorCallback = monitoring
                        }
                        JalriliaDatabase.instance
                    }
                    return database as T
                }
                23 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val httpDataSourceFactory = component.httpDataSourceFactoryProvider.get()
                    val cache = component.videoCacheProvider.get()
                    // DefaultDataSource serves non-HTTP URIs itself and delegates HTTP(S) to the
                    // factory of branch 20.
                    val upstreamFactory = androidx.media3.datasource.DefaultDataSource.Factory(context, httpDataSourceFactory)
                    val factory = androidx.media3.datasource.cache.CacheDataSource.Factory()
                    factory.setCache(cache)
                    factory.setUpstreamDataSourceFactory(upstreamFactory)
                    // With a null sink factory nothing is written to the cache. Playback reads
                    // what downloads already stored and streams the rest from upstream without
                    // keeping it.
                    factory.setCacheWriteDataSinkFactory(null)
                    // If reading from the cache fails, the read continues from upstream instead of
                    // failing playback.
                    factory.setFlags(androidx.media3.datasource.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                    return factory as T
                }
                24 -> {
                    val monitoring = component.monitoringProvider.get()
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val equipmentApi = component.equipmentApiProvider.get()
                    // The DAOs come through the companion helpers, both backed by the singleton
                    // database.
                    val equipmentDao = AppComponent.equipmentDao(component)
                    val profileDao = AppComponent.profileDao(component)
                    return EquipmentRepository(monitoring, jalriliaContext, userPreferences, equipmentApi, equipmentDao, profileDao) as T
                }
                25 -> return component.restClientProvider.get().create(EquipmentApi::class.java) as T
                26 -> {
                    // Firebase's instance for the default app; every build returns that same
                    // object.
                    val remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                    return remoteConfig as T
                }
                27 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // The file comes from testDataStoreFile. The arguments to create are, in
                    // order, corruption handler, migrations, scope and file producer: here null,
                    // none, and a dedicated IO scope.
                    val fileLocator = testDataStoreFile(context)
                    val migrations = emptyList<androidx.datastore.core.DataMigration<Preferences>>()
                    val dispatcher = Dispatchers.IO
                    // SupervisorJob keeps one failed child coroutine from cancelling the scope the
                    // DataStore works in. Nothing here cancels that scope, so it lives as long as
                    // the store.
                    val job = SupervisorJob()
                    val scope = CoroutineScope(dispatcher + job)
                    // DataStore allows only one active instance per file in a process, so the
                    // object this branch returns must be reused rather than built again.
                    return PreferenceDataStoreFactory.create(null, migrations, scope, fileLocator) as T
                }
                28 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val monitoring = component.monitoringProvider.get()
                    val jsonBuilder = component.jsonBuilderProvider.get()
                    // Settings are stored as application_settings.json under the app's datastore
                    // directory, using DataStoreFactory's default scope. The serializer gets
                    // monitoring and a GsonBuilder. The one-instance-per-file rule of branch 27
                    // applies here too.
                    return DataStoreFactory.create(ApplicationSettingsSerializer(monitoring, jsonBuilder)) { context.dataStoreFile("application_settings.json") } as T
                }
                29 -> {
                    val monitoring = component.monitoringProvider.get()
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val service = component.scenicVideoServiceProvider.get()
                    val likeApi = component.likeApiProvider.get()
                    val workoutApi = component.workoutApiProvider.get()
                    val coachingApi = component.coachingApiProvider.get()
                    // ScenicRepository combines the four APIs of branches 30 to 33 with
                    // monitoring, AppConfig and the session store.
                    return ScenicRepository(monitoring, jalriliaContext, userPreferences, service, likeApi, workoutApi, coachingApi) as T
                }
                30 -> return component.restClientProvider.get().create(ScenicVideoService::class.java) as T
                31 -> return component.restClientProvider.get().create(LikeApi::class.java) as T
                32 -> return component.restClientProvider.get().create(WorkoutApi::class.java) as T
                33 -> return component.restClientProvider.get().create(CoachingApi::class.java) as T
                34 -> return component.restClientProvider.get().create(PlaylistService::class.java) as T
                35 -> {
                    val monitoring = component.monitoringProvider.get()
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val catalogApi = component.catalogApiProvider.get()
                    // FavoriteRepository takes SocialApi from catalogApiProvider along with
                    // monitoring, AppConfig and the session store.
                    return FavoriteRepository(monitoring, jalriliaContext, userPreferences, catalogApi) as T
                }
                36 -> {
                    val database = component.databaseProvider.get()
                    val filterDao = database.changeNotifier
                    val converter = SearchDebouncer()
                    // FilterFactory takes the database's changeNotifier and a new SearchDebouncer
                    // per build.
                    return FilterFactory(filterDao, converter) as T
                }
                37 -> {
                    val monitoring = component.monitoringProvider.get()
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val coachingApi = component.coachingApiProvider.get()
                    val catalogApi = component.catalogApiProvider.get()
                    // Like FavoriteRepository, this one also receives SocialApi, in addition to
                    // CoachingApi.
                    return CoachingRepository(monitoring, jalriliaContext, userPreferences, coachingApi, catalogApi) as T
                }
                38 -> {
                    val monitoring = component.monitoringProvider.get()
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val workoutApi = component.workoutApiProvider.get()
                    return WorkoutRepository(monitoring, jalriliaContext, userPreferences, workoutApi) as T
                }
                39 -> return component.restClientProvider.get().create(EventsApi::class.java) as T
                40 -> {
                    val preferences = component.sharedPreferencesProvider.get()
                    // UnitPreferences reads the same default SharedPreferences as the session
                    // store.
                    return UnitPreferences(preferences) as T
                }
                41 -> return component.restClientProvider.get().create(CountryApi::class.java) as T
                42 -> {
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val monitoring = component.monitoringProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val dataStore = AppComponent.braleLioDataStore(component)
                    // The data store comes from the companion function, which pulls ChallengeApi
                    // from branch 43.
                    return BraleLioRepository(jalriliaContext, monitoring, userPreferences, dataStore) as T
                }
                43 -> return component.restClientProvider.get().create(ChallengeApi::class.java) as T
                44 -> {
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val monitoring = component.monitoringProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val parent = component
                    val advertisementService = parent.advertisementServiceProvider.get()
                    val tracker = parent.eventTrackerProvider.get()
                    val monitoring1 = parent.monitoringProvider.get()
                    val jalriliaContext1 = parent.jalriliaContextProvider.get()
                    val userPreferences1 = parent.userPreferencesProvider.get()
                    // AdvertisementDataSource is built inline for each feature, from the
                    // advertisement API of branch 45 plus the state handler, monitoring, AppConfig
                    // and session store.
                    val dataSource = AdvertisementDataSource(advertisementService, tracker, monitoring1, jalriliaContext1, userPreferences1)
                    return AdvertisementFeature(jalriliaContext, monitoring, userPreferences, dataSource) as T
                }
                45 -> return component.restClientProvider.get().create(AdvertisementService::class.java) as T
                46 -> return component.restClientProvider.get().create(CoordinatesApi::class.java) as T
                47 -> return component.restClientProvider.get().create(VersionApi::class.java) as T
                48 -> {
                    val monitoring = component.monitoringProvider.get()
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val tracker = component.eventTrackerProvider.get()
                    val authApi = component.authApiProvider.get()
                    val parent = component
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(parent.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val preferences = parent.sharedPreferencesProvider.get()
                    // A new DeviceIdentifierProvider per controller, built from the context and
                    // the default SharedPreferences.
                    val deviceIdentifierProvider = DeviceIdentifierProvider(context, preferences)
                    val settingsStore = component.applicationSettingsStoreProvider.get()
                    // The controller also receives the application settings DataStore of branch 28
                    // and the AuthApi of branch 49.
                    return AuthenticationController(monitoring, jalriliaContext, userPreferences, tracker, authApi, deviceIdentifierProvider, settingsStore) as T
                }
                49 -> return component.restClientProvider.get().create(AuthApi::class.java) as T
                50 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // Onboarding settings use a separate file, onboarding_settings.json, and a
                    // serializer object that needs no dependencies. The one-instance-per-file rule
                    // applies here as for branches 27 and 28.
                    return DataStoreFactory.create(OnboardingSettingsSerializer) { context.dataStoreFile("onboarding_settings.json") } as T
                }
                51 -> {
                    val monitoring = component.monitoringProvider.get()
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val tracker = component.eventTrackerProvider.get()
                    val profileApi = component.profileApiProvider.get()
                    // ProfileRepository takes its AccountApi from profileApiProvider, branch 52.
                    return ProfileRepository(monitoring, jalriliaContext, userPreferences, tracker, profileApi) as T
                }
                52 -> return component.restClientProvider.get().create(AccountApi::class.java) as T
                53 -> {
                    val monitoring = component.monitoringProvider.get()
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    // MapModeApi has no provider field, so each MapRepository build creates a new
                    // implementation straight from Retrofit.
                    val mapModeApi = component.restClientProvider.get().create(MapModeApi::class.java)
                    return MapRepository(monitoring, jalriliaContext, userPreferences, mapModeApi) as T
                }
                54 -> return component.restClientProvider.get().create(TrainingApi::class.java) as T
                55 -> return component.restClientProvider.get().create(SubscriptionApi::class.java) as T
                56 -> {
                    val profileApi = component.profileApiProvider.get()
                    // Uses the same profileApiProvider as ProfileRepository.
                    return AvatarUploader(profileApi) as T
                }
                57 -> return component.restClientProvider.get().create(MultiplayerApi::class.java) as T
                58 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // Notification channels exist only from API 26; below that, NotificationCompat
                    // ignores channel ids.
                    if (Build.VERSION.SDK_INT >= 26) {
                        val name = context.getString(2132017747)
                        val description = context.getString(2132017746)
                        val channel = NotificationChannels.createDownloadChannel(name)
                        channel.description = description
                        // Name and description come from string resources.
                        // createNotificationChannel only updates the name and description of an id
                        // that already exists, so running this branch again does not add a second
                        // channel.
                        val systemService = context.getSystemService("notification")
                        (systemService as NotificationManager).createNotificationChannel(channel)
                    }
                    // The helper posts to channel id download_channel, which must be the id
                    // NotificationChannels.createDownloadChannel gives the channel above.
                    return DownloadNotificationHelper(context, "download_channel") as T
                }
                // One user context for the whole application, shared by the activities that read it.
                59 -> return UserContext() as T
                60 -> {
                    val jalriliaContext = component.jalriliaContextProvider.get()
                    val monitoring = component.monitoringProvider.get()
                    val userPreferences = component.userPreferencesProvider.get()
                    val versionApi = component.versionApiProvider.get()
                    // ApplicationModule is assembled from AppConfig, monitoring, the session store
                    // and the VersionApi of branch 47.
                    return ApplicationModule(jalriliaContext, monitoring, userPreferences, versionApi) as T
                }
                else -> {
                    // Ids 0 through 60 each have a branch, so reaching this point means a provider
                    // was created with a number that has no build code; the AssertionError carries
                    // that id.
                    val unknownId = id
                    throw AssertionError(unknownId)
                }
            }
        }
    }
}
