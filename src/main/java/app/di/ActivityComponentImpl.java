/*
 * Wires dependencies into the main, training, splash and bottom navigation activities, taking
 * shared values from the application component's providers and building repository objects by
 * hand. The helpers createPreferenceHelper, createSyncHelper and createAnalyticsTracker build new
 * objects on every call, and the last two each call createPreferenceHelper inside. One injection
 * can therefore create several separate DeviceIdentifierProvider instances. The view model factory
 * pairs the fixed class-name set from getViewModelKeys with a new ViewModelComponentBuilder over
 * the same app and retained components. getComponent passes this instance into a ServiceComponent
 * so that lower components can reach back to it.
 */
package app.di;

import app.auth2.AuthInterceptor;
import app.core.AppConfig;
import app.core.ApplicationMonitoring;
import app.core.AuthSessionStore;
import app.device2.DeviceIdentifierProvider;
import app.device2.DeviceRepository;
import app.feed.UserRepository;
import app.hilt.builder.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import app.network.DeviceRegistrationApi;
import app.settings.ApplicationModule;
import app.resources.SettingsRepository;
import app.state.UserContext;
import app.subscription.SubscriptionRepository;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.ImmutableSet;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.SplashScreenActivity;
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;
import com.jalrilia.tunturiroutes.MainActivity;

/**
 * Generated implementation of the activity component.
 */
public final class ActivityComponentImpl extends ActivityComponent
{
	/**
	 * Reference to this component.
	 */
	public final ActivityComponentImpl selfRef = this;

	/**
	 * The application level singleton component from which dependencies are resolved.
	 */
	public final AppComponent appComponent;

	/**
	 * The retained level component that shares dependencies with activities.
	 */
	public final RetainedComponent retainedComponent;

	/**
	 * Creates the component that stores references to the application and retained components.
	 *
	 * @param appComponent   The application level component.
	 * @param retainedComponent The retained component created for the host.
	 */
	public ActivityComponentImpl(AppComponent appComponent, RetainedComponent retainedComponent)
	{
		// Every provider read in the inject and create methods goes through this reference, so it
		// has to be set before any of them runs.
		this.appComponent = appComponent;
		// No inject method reads the retained component directly; it is only passed on to
		// ViewModelComponentBuilder and ServiceComponent.
		this.retainedComponent = retainedComponent;
	}

	/**
	 * Creates the view model factory that knows all view model classes.
	 *
	 * @return Factory used to build view models.
	 */
	@Override
	public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory()
	{
		/* Delegate the creation to ViewModelComponentBuilder */
		ImmutableSet<String> viewModelClasses = getViewModelKeys();

		// A new builder is made on each call, so every factory gets its own builder over the same
		// two components, built the same way as in getViewModelComponentBuilder.
		ViewModelComponentBuilder builder = new ViewModelComponentBuilder(appComponent, retainedComponent);

		// The key set and the builder are handed over together, so the factory can check a
		// requested view model's class name against the set before it uses the builder.
		return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelClasses, builder);
	}

	/**
	 * Lists the view model classes used by this component for quick lookup.
	 *
	 * @return Collection with class names of view models.
	 */
	@Override
	public ImmutableSet<String> getViewModelKeys()
	{
		// The entries are fully qualified class names compared as plain strings, so moving or
		// renaming one of these view model classes needs a matching change here. ImmutableSet
		// keeps insertion order and would drop a repeated name.
		return ImmutableSet.of(
				"com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel",
				"com.jalrilia.compose.screens.settings.screens.admin.AdminSettingsViewModel",
				"com.jalrilia.advertisement.AdvertisementViewModel",
				"com.jalrilia.profile.BadgeListViewModel",
				"com.jalrilia.compose.screens.onboarding.shared.talterix.TalteRixPreviewViewModel",
				"com.jalrilia.browse.BrowseViewModel",
				"com.jalrilia.challenge.ChallengeViewModel",
				"com.jalrilia.comment.CommentsViewModel",
				"com.jalrilia.contentdetails.ContentDetailsViewModel",
				"com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel",
				"com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeViewModel",
				"com.jalrilia.account.CreateAccountViewModel",
				"com.jalrilia.profile.activities.objectif.create.CreateNewChallengeViewModel",
				"com.jalrilia.download.DownloadViewModel",
				"com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel",
				"com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel",
				"com.jalrilia.favorite.FavoriteViewModel",
				"com.jalrilia.feed.FeedViewModel",
				"com.jalrilia.compose.FilterEquipmentComponentViewModel",
				"com.jalrilia.compose.FilterLanguageViewModel",
				"com.jalrilia.filter.FilterViewModel",
				"com.jalrilia.friends.FriendsViewModel",
				"com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel",
				"com.jalrilia.like.LikeViewModel",
				"com.jalrilia.login.LoginViewModel",
				"com.jalrilia.MainViewModel",
				"com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel",
				"com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel",
				"com.jalrilia.compose.screens.mapSearch.MapSearchViewModel",
				"com.jalrilia.media.MediaViewModel",
				"com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel",
				"com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerInvitationsViewModel",
				"com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel",
				"com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel",
				"com.jalrilia.notification.NotificationViewModel",
				"com.jalrilia.browse.OldBrowseTvScreenViewModel",
				"com.jalrilia.compose.tv.contentdetail.OldContentTvDetailsViewModel",
				"com.jalrilia.compose.screens.onboarding.sensors.OnboardingAdditionalSensorStepViewModel",
				"com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnectionStepConnectionViewModel",
				"com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepTalteRixViewModel",
				"com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel",
				"com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepMockAddingViewModel",
				"com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepOneViewModel",
				"com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel",
				"com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel",
				"com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel",
				"com.jalrilia.profile.activities.objectif.details.BraleLioDetailsViewModel",
				"com.jalrilia.playlist.PlaylistViewModel",
				"com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel",
				"com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferViewModel",
				"com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel",
				"com.jalrilia.profile.ProfileViewModel",
				"com.jalrilia.ranking.RankViewModel",
				"com.jalrilia.account.RecoverPasswordViewModel",
				"com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel",
				"com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel",
				"com.jalrilia.search.intro.SearchIntroScreenViewModel",
				"com.jalrilia.search.SearchViewModel",
				"com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel",
				"com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel",
				"com.jalrilia.compose.screens.settings.SettingsViewModel",
				"com.jalrilia.showall.ShowAllViewModel",
				"com.jalrilia.contentdetails.socialNetworkShare.SocialNetworkShareViewModel",
				"com.jalrilia.subscription.SubscriptionViewModel",
				"com.jalrilia.contentdetails.trainingConfiguration.suspendedSessions.SuspendedSessionsScreenViewModel",
				"com.jalrilia.compose.tv.contentdetail.TrainingConfigurationViewModel",
				"com.jalrilia.trainingLog.TrainingLogViewModel",
				"com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel",
				"com.jalrilia.trial.TrialViewModel",
				"com.jalrilia.profile.activities.UserActivitiesPageViewModel",
				"com.jalrilia.mycontent.UserContentViewModel",
				"com.jalrilia.profile.contents.UserContentsPageViewModel"
		);
	}

	/**
	 * Injects the application dependencies into the main activity instance.
	 *
	 * @param mainActivity Activity that should receive its dependencies.
	 */
	@Override
	public void injectActivity(MainActivity mainActivity)
	{
		/* Copy the dependencies needed by the activity */
		mainActivity.deviceRepository = createSyncHelper();
		// This is a new DeviceIdentifierProvider, separate from the one createSyncHelper built
		// inside the deviceRepository assigned just above.
		mainActivity.deviceIdentifierRepository = createPreferenceHelper();
		// jalriliaContextProvider supplies the AppConfig type, as the typed local in
		// createSyncHelper shows.
		mainActivity.appConfig = appComponent.jalriliaContextProvider.get();
		// createAnalyticsTracker returns a new SubscriptionRepository, which holds yet another
		// preference helper of its own.
		mainActivity.subscriptionRepository = createAnalyticsTracker();
		// userPreferencesProvider yields the AuthSessionStore type, which is stored here in the
		// field named tokenManager.
		mainActivity.tokenManager = appComponent.userPreferencesProvider.get();
		// A new AuthInterceptor is built on each injection around a value taken again from
		// userPreferencesProvider.
		mainActivity.authInterceptor = new AuthInterceptor(appComponent.userPreferencesProvider.get());
		mainActivity.applicationMonitoring = appComponent.monitoringProvider.get();
		// eventTrackerProvider feeds the field named applicationStateHandler here and in the other
		// inject methods.
		mainActivity.applicationStateHandler = appComponent.eventTrackerProvider.get();
		mainActivity.userContext = appComponent.userContextProvider.get();
	}

	/**
	 * Injects dependencies into the training activity logic instance.
	 *
	 * @param activityLogic Instance that should receive its dependencies.
	 */
	@Override
	public void injectTrainingActivity(TrainingActivity activityLogic)
	{
		// None of these assignments depends on another, so their order carries no meaning.
		activityLogic.deviceIdentifierRepository = createPreferenceHelper();
		/* Request required instances from the application component */
		Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
		// The preferences and monitoring values are fetched into locals only so the
		// SettingsRepository below can be built by hand.
		SharedPreferences preferences = appComponent.sharedPreferencesProvider.get();
		ApplicationMonitoring monitoring = appComponent.monitoringProvider.get();

		// The context is requested again because the earlier checkNotNullFromProvides call only
		// validates it and throws on null; its result is not kept. Each training activity
		// injection therefore gets its own SettingsRepository.
		SettingsRepository settingsRepository = new SettingsRepository(
				ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
				preferences,
				monitoring
		);
		// The repository is assigned only after it has been fully built.
		activityLogic.settingsRepository = settingsRepository;
		// downloadTrackerProvider feeds the field named downloadRepository.
		activityLogic.downloadRepository = appComponent.downloadTrackerProvider.get();
		activityLogic.tokenManager = appComponent.userPreferencesProvider.get();
		activityLogic.applicationStateHandler = appComponent.eventTrackerProvider.get();
		activityLogic.appConfig = appComponent.jalriliaContextProvider.get();
	}

	/**
	 * Injects dependencies into splash screen activity.
	 *
	 * @param splashActivity Activity that should receive its related dependencies.
	 */
	@Override
	public void inject(SplashScreenActivity splashActivity)
	{
		// A new UserRepository is built on each splash injection from five provider values plus a
		// new preference helper, passed in the order its constructor expects.
		splashActivity.userRepository = new UserRepository(
				appComponent.catalogApiProvider.get(),
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				appComponent.eventTrackerProvider.get(),
				createPreferenceHelper()
		);
		// The user context and token manager come from the same providers that injectActivity uses
		// for the main activity.
		splashActivity.userContext = appComponent.userContextProvider.get();
		splashActivity.tokenManager = appComponent.userPreferencesProvider.get();
		// As in injectActivity, the interceptor is a new object wrapping the
		// userPreferencesProvider value.
		splashActivity.authInterceptor = new AuthInterceptor(appComponent.userPreferencesProvider.get());
		ApplicationModule applicationModule = appComponent.applicationModuleProvider.get();
		// createSyncHelper's DeviceRepository is stored in the field named appDataStore.
		splashActivity.appDataStore = createSyncHelper();
		// The jalriliaContextProvider value goes into the field named jalriliaContext here, not
		// appConfig.
		splashActivity.jalriliaContext = appComponent.jalriliaContextProvider.get();
	}

	/**
	 * Injects dependencies into the bottom navigation activity.
	 *
	 * @param navigationActivity Activity instance that should receive its related dependencies.
	 */
	@Override
	public void inject(BottomNavigationActivity navigationActivity)
	{
		// The bottom navigation activity gets three new helper objects (subscription, device and
		// identifier) plus shared provider values.
		navigationActivity.appConfig = appComponent.jalriliaContextProvider.get();
		navigationActivity.userContext = appComponent.userContextProvider.get();
		navigationActivity.subscriptionRepository = createAnalyticsTracker();
		// This DeviceRepository has its own preference helper, separate from the one assigned on
		// the next line.
		navigationActivity.deviceRepository = createSyncHelper();
		navigationActivity.deviceIdentifierRepository = createPreferenceHelper();
		navigationActivity.applicationStateHandler = appComponent.eventTrackerProvider.get();
		// profileRepositoryProvider is read by this injection only.
		navigationActivity.profileRepository = appComponent.profileRepositoryProvider.get();
	}

	/**
	 * Creates the nested retained component builder.
	 *
	 * @return View model component builder for retained scenarios.
	 */
	@Override
	public ViewModelComponentBuilder getViewModelComponentBuilder()
	{
		// Same construction as in getHiltInternalFactoryFactory; each call returns a new builder.
		return new ViewModelComponentBuilder(appComponent, retainedComponent);
	}

	/**
	 * Supplies the generated component linked to this activity component.
	 *
	 * @return Component instance.
	 */
	@Override
	public ServiceComponent getComponent()
	{
		// A new ServiceComponent is built on each call. It stores the app component and this
		// activity component through selfRef, and it does not keep the retained component.
		return new ServiceComponent(appComponent, retainedComponent, selfRef);
	}

	/**
	 * Creates the helper that works with shared preferences.
	 *
	 * @return Shared preferences helper instance.
	 */
	public DeviceIdentifierProvider createPreferenceHelper()
	{
		// checkNotNullFromProvides throws if the context module yields null, before any provider
		// value is fetched. The returned context itself is discarded.
		Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
		// The context is requested a second time for the constructor, along with the shared
		// preferences from the app component.
		return new DeviceIdentifierProvider(
				ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
				appComponent.sharedPreferencesProvider.get()
		);
	}

	/**
	 * Builds the helper responsible for syncing device data.
	 *
	 * @return Device sync helper instance.
	 */
	public DeviceRepository createSyncHelper()
	{
		// Each dependency is resolved into a local in the same order as the DeviceRepository
		// constructor arguments.
		ApplicationMonitoring monitoring = appComponent.monitoringProvider.get();
		AppConfig appConfig = appComponent.jalriliaContextProvider.get();
		AuthSessionStore sessionStore = appComponent.userPreferencesProvider.get();
		Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule);
		// The context is checked for null after it has been fetched and before it is passed on,
		// which matches the check in createPreferenceHelper.
		Preconditions.checkNotNullFromProvides(context);
		// authApiProvider supplies the DeviceRegistrationApi type used for device registration
		// calls.
		DeviceRegistrationApi registrationApi = appComponent.authApiProvider.get();
		// The last argument is a new DeviceIdentifierProvider, so each DeviceRepository owns its
		// own helper, not a shared one.
		return new DeviceRepository(
				monitoring,
				appConfig,
				sessionStore,
				context,
				registrationApi,
				createPreferenceHelper()
		);
	}

	/**
	 * Creates the helper for subscriptions.
	 *
	 * @return Subscription repository instance.
	 */
	public SubscriptionRepository createAnalyticsTracker()
	{
		// Each call builds a new SubscriptionRepository. All its arguments come from app component
		// providers, except the preference helper, which is built new in the fifth position.
		return new SubscriptionRepository(
				appComponent.subscriptionApiProvider.get(),
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				createPreferenceHelper(),
				appComponent.eventTrackerProvider.get()
		);
	}
}
